/*
 * Produces a UserAnswerDao from the AppDatabase its provider returns, by way of the module's
 * provideUserAnswerDao, and fails on a null DAO.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.userAnswer.UserAnswerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserAnswerDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideUserAnswerDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public UserAnswerDao get() {
    // The database is fetched before the module runs and is not kept; a null result throws
    // NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNull(module.provideUserAnswerDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideUserAnswerDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideUserAnswerDaoFactory(module, appDatabaseProvider);
  }
}
