/*
 * Builds AlternativeLikePresenter objects, passing each one the Api taken from the held provider.
 */
package code.ui.settings.item.methodPost;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlternativeLikePresenter_Factory implements Factory<AlternativeLikePresenter> {
  private final Provider<Api> apiProvider;

  public AlternativeLikePresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AlternativeLikePresenter get() {
    // The provider is asked on every call, so whether presenters share one Api depends on how that
    // provider is bound.
    return new AlternativeLikePresenter(apiProvider.get());
  }

  public static AlternativeLikePresenter_Factory create(Provider<Api> apiProvider) {
    // Each create() call wraps the given provider in a new factory.
    return new AlternativeLikePresenter_Factory(apiProvider);
  }
}
