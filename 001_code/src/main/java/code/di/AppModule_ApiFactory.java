/*
 * Produces the Api by passing the ApiClient from its provider into the module's provideApi method;
 * nothing is cached, so each get() repeats both steps.
 */
package code.di;

import code.network.api.Api;
import code.network.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ApiFactory implements Factory {
  private final AppModule module;

  private final Provider<ApiClient> apiClientProvider;

  public AppModule_ApiFactory(AppModule module, Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public Api get() {
    return Preconditions.checkNotNull(module.provideApi(apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Neither argument is checked here; a null module or provider fails only later, inside get().
   */
  public static AppModule_ApiFactory create(AppModule module, Provider<ApiClient> apiClientProvider) {
    return new AppModule_ApiFactory(module, apiClientProvider);
  }
}
