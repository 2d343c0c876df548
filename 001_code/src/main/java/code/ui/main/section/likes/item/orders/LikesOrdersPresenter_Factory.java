/*
 * Supplies LikesOrdersPresenter instances to Dagger, each built from the Api that the provider
 * returns when get() is called.
 */
package code.ui.main.section.likes.item.orders;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesOrdersPresenter_Factory implements Factory<LikesOrdersPresenter> {
  private final Provider<Api> apiProvider;

  public LikesOrdersPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LikesOrdersPresenter get() {
    // Every call builds a new presenter and asks the Api provider again.
    return new LikesOrdersPresenter(apiProvider.get());
  }

  public static LikesOrdersPresenter_Factory create(Provider<Api> apiProvider) {
    return new LikesOrdersPresenter_Factory(apiProvider);
  }
}
