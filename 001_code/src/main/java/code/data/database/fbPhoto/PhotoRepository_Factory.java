/*
 * Dagger factory whose get() builds a new PhotoRepository from the DAO its provider supplies each
 * time; the static create() is the way to obtain the factory.
 */
package code.data.database.fbPhoto;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhotoRepository_Factory implements Factory<PhotoRepository> {
  private final Provider<PhotoDao> daoProvider;

  public PhotoRepository_Factory(Provider<PhotoDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public PhotoRepository get() {
    return new PhotoRepository(daoProvider.get());
  }

  public static PhotoRepository_Factory create(Provider<PhotoDao> daoProvider) {
    return new PhotoRepository_Factory(daoProvider);
  }
}
