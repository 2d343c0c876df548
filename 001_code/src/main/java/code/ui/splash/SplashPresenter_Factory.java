/*
 * Builds SplashPresenter objects, each constructed with the Api from the held provider.
 */
package code.ui.splash;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<Api> apiProvider;

  public SplashPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SplashPresenter get() {
    // The provider is called for every new presenter, so sharing of the Api depends on its
    // binding.
    return new SplashPresenter(apiProvider.get());
  }

  public static SplashPresenter_Factory create(Provider<Api> apiProvider) {
    // Returns a new factory around the given provider on each call.
    return new SplashPresenter_Factory(apiProvider);
  }
}
