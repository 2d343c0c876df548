/*
 * Supplies an ApiClient by fetching a RestClient from its provider and handing it to the module's
 * provideApiClient method.
 */
package code.di;

import code.network.api.ApiClient;
import code.network.api.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ApiClientFactory implements Factory {
  private final AppModule module;

  private final Provider<RestClient> restClientProvider;

  public AppModule_ApiClientFactory(AppModule module, Provider<RestClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public ApiClient get() {
    // The RestClient provider is asked again on each call, and a null from the module throws
    // NullPointerException carrying this message rather than being returned.
    return Preconditions.checkNotNull(module.provideApiClient(restClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ApiClientFactory create(AppModule module, Provider<RestClient> restClientProvider) {
    return new AppModule_ApiClientFactory(module, restClientProvider);
  }
}
