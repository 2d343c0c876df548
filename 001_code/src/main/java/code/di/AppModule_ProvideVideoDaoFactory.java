/*
 * Provides a VideoDao built by the module's provideVideoDao from the AppDatabase its provider
 * hands back, refusing null.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.fbVideo.VideoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideVideoDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideVideoDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  /**
   * Both the provider and the module run on every call; the check throws NullPointerException with
   * this message if the module returns null.
   */
  @Override
  public VideoDao get() {
    return Preconditions.checkNotNull(module.provideVideoDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideVideoDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideVideoDaoFactory(module, appDatabaseProvider);
  }
}
