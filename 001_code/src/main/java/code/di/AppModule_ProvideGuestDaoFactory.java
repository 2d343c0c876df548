/*
 * Resolves a GuestDao: the AppDatabase provider is queried, its result goes to the module's
 * provideGuestDao, and a null answer is refused.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.guest.GuestDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGuestDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideGuestDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  /**
   * get() stores nothing, so every call runs the provider and the module again; a null GuestDao
   * ends in NullPointerException.
   */
  @Override
  public GuestDao get() {
    return Preconditions.checkNotNull(module.provideGuestDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideGuestDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideGuestDaoFactory(module, appDatabaseProvider);
  }
}
