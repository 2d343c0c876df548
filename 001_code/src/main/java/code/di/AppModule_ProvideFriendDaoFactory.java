/*
 * Supplies a FriendDao by handing the AppDatabase from its provider to the module's
 * provideFriendDao and checking the result for null.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.friend.FriendDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFriendDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideFriendDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FriendDao get() {
    return Preconditions.checkNotNull(module.provideFriendDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory per call; a null module or provider is accepted here and fails only once
   * get() runs.
   */
  public static AppModule_ProvideFriendDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideFriendDaoFactory(module, appDatabaseProvider);
  }
}
