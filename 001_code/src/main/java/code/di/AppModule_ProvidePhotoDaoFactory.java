/*
 * Provides a PhotoDao by feeding the AppDatabase from its provider into the module's
 * providePhotoDao.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.fbPhoto.PhotoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePhotoDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvidePhotoDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PhotoDao get() {
    // A null from providePhotoDao never reaches the caller, because the check throws
    // NullPointerException with this message; the database provider is called first, on every
    // get().
    return Preconditions.checkNotNull(module.providePhotoDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePhotoDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvidePhotoDaoFactory(module, appDatabaseProvider);
  }
}
