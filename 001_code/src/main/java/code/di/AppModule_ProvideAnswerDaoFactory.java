/*
 * Yields an AnswerDao: it gets an AppDatabase from its provider and passes it to the module's
 * provideAnswerDao, refusing a null result.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.answer.AnswerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAnswerDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideAnswerDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AnswerDao get() {
    // The database is requested before the module is called, so a failure to obtain the database
    // surfaces here; a null DAO throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideAnswerDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAnswerDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideAnswerDaoFactory(module, appDatabaseProvider);
  }
}
