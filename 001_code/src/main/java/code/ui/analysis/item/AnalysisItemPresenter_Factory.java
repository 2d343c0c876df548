/*
 * Builds AnalysisItemPresenter instances for Dagger from three repository providers held by the
 * factory. Each get or newInstance call asks the post, video and photo providers, in that order,
 * for a value and passes all three to a new presenter, so whether repositories are shared between
 * presenters depends on how those providers scope them.
 */
package code.ui.analysis.item;

import code.data.database.fbPhoto.PhotoRepository;
import code.data.database.fbPost.PostRepository;
import code.data.database.fbVideo.VideoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalysisItemPresenter_Factory implements Factory<AnalysisItemPresenter> {
  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<PhotoRepository> photoRepositoryProvider;

  public AnalysisItemPresenter_Factory(Provider<PostRepository> postRepositoryProvider,
                                       Provider<VideoRepository> videoRepositoryProvider,
                                       Provider<PhotoRepository> photoRepositoryProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.photoRepositoryProvider = photoRepositoryProvider;
  }

  @Override
  public AnalysisItemPresenter get() {
    return newInstance();
  }

  /**
   * Equivalent to the constructor; a new factory is made on every call, unlike the dependency-free
   * factories that hand back one shared instance.
   */
  public static AnalysisItemPresenter_Factory create(Provider<PostRepository> postRepositoryProvider,
                                                     Provider<VideoRepository> videoRepositoryProvider,
                                                     Provider<PhotoRepository> photoRepositoryProvider) {
    return new AnalysisItemPresenter_Factory(postRepositoryProvider, videoRepositoryProvider, photoRepositoryProvider);
  }

  public AnalysisItemPresenter newInstance() {
    return new AnalysisItemPresenter(postRepositoryProvider.get(), videoRepositoryProvider.get(), photoRepositoryProvider.get());
  }
}
