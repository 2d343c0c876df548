/*
 * Creates the AppDatabase from an Android Context supplied by its provider, through the module's
 * provideDatabase, and never returns null.
 */
package code.di;

import android.content.Context;

import code.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDbFactory implements Factory {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideDbFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context is fetched on every call; a null database from the module raises
    // NullPointerException with the stated message instead.
    return Preconditions.checkNotNull(module.provideDatabase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideDbFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideDbFactory(module, contextProvider);
  }
}
