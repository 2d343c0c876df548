/*
 * Yields a UserDao by passing the AppDatabase from its provider into the module's provideUserDao.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.user.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideUserDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  /**
   * Nothing is cached here, so repeated calls repeat both lookups; a null UserDao is turned into a
   * NullPointerException with this message.
   */
  @Override
  public UserDao get() {
    return Preconditions.checkNotNull(module.provideUserDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does no checking of its arguments; a null module fails later, in get().
   */
  public static AppModule_ProvideUserDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideUserDaoFactory(module, appDatabaseProvider);
  }
}
