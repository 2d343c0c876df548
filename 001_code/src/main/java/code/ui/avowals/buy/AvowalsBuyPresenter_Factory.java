/*
 * Creates AvowalsBuyPresenter instances for Dagger, reading the Api from its provider on every get
 * call rather than once when the factory is built.
 */
package code.ui.avowals.buy;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvowalsBuyPresenter_Factory implements Factory<AvowalsBuyPresenter> {
  private final Provider<Api> apiProvider;

  public AvowalsBuyPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AvowalsBuyPresenter get() {
    return newInstance();
  }

  public static AvowalsBuyPresenter_Factory create(Provider<Api> apiProvider) {
    return new AvowalsBuyPresenter_Factory(apiProvider);
  }

  /**
   * Any exception the provider throws reaches the caller unchanged.
   */
  public AvowalsBuyPresenter newInstance() {
    return new AvowalsBuyPresenter(apiProvider.get());
  }
}
