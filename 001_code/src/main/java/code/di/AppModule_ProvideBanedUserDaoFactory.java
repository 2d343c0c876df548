/*
 * Builds a BanedUserDao on demand from the AppDatabase its provider returns, via the module's
 * provideBanedUserDao, and rejects a null outcome.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.baned.BanedUserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBanedUserDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideBanedUserDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  /**
   * Each call queries the database provider and the module again; nothing is stored in this class,
   * so whether the same DAO comes back depends on them.
   */
  @Override
  public BanedUserDao get() {
    return Preconditions.checkNotNull(module.provideBanedUserDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideBanedUserDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideBanedUserDaoFactory(module, appDatabaseProvider);
  }
}
