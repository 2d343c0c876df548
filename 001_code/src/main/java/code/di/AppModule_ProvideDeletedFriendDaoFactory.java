/*
 * Hands out a DeletedFriendDao obtained by passing the AppDatabase from its provider to the
 * module's provideDeletedFriendDao.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.friend.DeletedFriendDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDeletedFriendDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideDeletedFriendDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  /**
   * The database is resolved first; if the module then returns null, this throws
   * NullPointerException with the given text.
   */
  @Override
  public DeletedFriendDao get() {
    return Preconditions.checkNotNull(module.provideDeletedFriendDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps both arguments without checking them.
   */
  public static AppModule_ProvideDeletedFriendDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideDeletedFriendDaoFactory(module, appDatabaseProvider);
  }
}
