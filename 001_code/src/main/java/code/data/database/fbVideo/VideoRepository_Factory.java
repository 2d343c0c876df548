/*
 * Supplies VideoRepository instances to Dagger from a VideoDao provider. Each get() asks the
 * provider for a dao and builds a new repository, and nothing here caches the result.
 */
package code.data.database.fbVideo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoRepository_Factory implements Factory<VideoRepository> {
  private final Provider<VideoDao> daoProvider;

  public VideoRepository_Factory(Provider<VideoDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public VideoRepository get() {
    return createRepository();
  }

  /**
   * Only wraps the provider; no dao is requested until get() or createRepository runs.
   */
  public static VideoRepository_Factory create(Provider<VideoDao> daoProvider) {
    return new VideoRepository_Factory(daoProvider);
  }

  public VideoRepository createRepository() {
    return new VideoRepository(daoProvider.get());
  }
}
