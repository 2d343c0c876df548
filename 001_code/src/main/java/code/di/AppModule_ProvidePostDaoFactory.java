/*
 * Delivers a PostDao built by the module's providePostDao from whatever AppDatabase its provider
 * yields, never null.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.fbPost.PostDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePostDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * Only stores its two arguments; no checks run until get(), where a null module or provider
   * throws NullPointerException.
   */
  public AppModule_ProvidePostDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PostDao get() {
    return Preconditions.checkNotNull(module.providePostDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Convenience wrapper around the constructor, returning a new instance each time.
   */
  public static AppModule_ProvidePostDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvidePostDaoFactory(module, appDatabaseProvider);
  }
}
