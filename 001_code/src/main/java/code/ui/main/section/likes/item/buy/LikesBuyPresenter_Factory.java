/*
 * Supplies LikesBuyPresenter instances to Dagger, each built from an Api resolved when get() is
 * called.
 */
package code.ui.main.section.likes.item.buy;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesBuyPresenter_Factory implements Factory<LikesBuyPresenter> {
  private final Provider<Api> apiProvider;

  public LikesBuyPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LikesBuyPresenter get() {
    // A new presenter is returned on every call, and the provider is asked again each time.
    return new LikesBuyPresenter(apiProvider.get());
  }

  public static LikesBuyPresenter_Factory create(Provider<Api> apiProvider) {
    return new LikesBuyPresenter_Factory(apiProvider);
  }
}
