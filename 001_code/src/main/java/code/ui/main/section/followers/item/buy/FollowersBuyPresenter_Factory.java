/*
 * Creates a FollowersBuyPresenter by injecting an Api through the constructor, with no field
 * injection step.
 */
package code.ui.main.section.followers.item.buy;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowersBuyPresenter_Factory implements Factory<FollowersBuyPresenter> {
  private final Provider<Api> apiProvider;

  public FollowersBuyPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FollowersBuyPresenter get() {
    // Queries the Api provider on each call, and each call returns a new presenter.
    return new FollowersBuyPresenter(apiProvider.get());
  }

  public static FollowersBuyPresenter_Factory create(Provider<Api> apiProvider) {
    return new FollowersBuyPresenter_Factory(apiProvider);
  }
}
