/*
 * Builds AlternativeMutualPresenter objects, handing each one the Api fetched from the stored
 * provider.
 */
package code.ui.settings.item.methodPost;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlternativeMutualPresenter_Factory implements Factory<AlternativeMutualPresenter> {
  private final Provider<Api> apiProvider;

  public AlternativeMutualPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AlternativeMutualPresenter get() {
    // The provider is queried on every get(), so presenters share one Api only if the provider
    // hands back the same object.
    return new AlternativeMutualPresenter(apiProvider.get());
  }

  public static AlternativeMutualPresenter_Factory create(Provider<Api> apiProvider) {
    // Each create() call returns a new factory around the supplied provider.
    return new AlternativeMutualPresenter_Factory(apiProvider);
  }
}
