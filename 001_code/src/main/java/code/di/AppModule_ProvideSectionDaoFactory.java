/*
 * Supplies a SectionDao by passing the AppDatabase from its provider to the module's
 * provideSectionDao.
 */
package code.di;

import code.data.database.AppDatabase;
import code.data.database.section.SectionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSectionDaoFactory implements Factory {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideSectionDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  /**
   * Each call asks the database provider again and hands its result straight to the module; a null
   * SectionDao makes checkNotNull throw NullPointerException with this message.
   */
  @Override
  public SectionDao get() {
    return Preconditions.checkNotNull(module.provideSectionDao(appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideSectionDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideSectionDaoFactory(module, appDatabaseProvider);
  }
}
