/*
 * Builds MethodPostPresenter objects, each constructed with the Api the stored provider returns.
 */
package code.ui.settings.item.methodPost;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MethodPostPresenter_Factory implements Factory<MethodPostPresenter> {
  private final Provider<Api> apiProvider;

  public MethodPostPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MethodPostPresenter get() {
    // The provider is called anew for every presenter, so whether the Api is shared depends on its
    // binding.
    return new MethodPostPresenter(apiProvider.get());
  }

  public static MethodPostPresenter_Factory create(Provider<Api> apiProvider) {
    // Returns a new factory around the given provider on each call.
    return new MethodPostPresenter_Factory(apiProvider);
  }
}
