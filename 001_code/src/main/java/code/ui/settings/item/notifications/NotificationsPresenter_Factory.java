/*
 * Builds NotificationsPresenter objects, each constructed with the Api the stored provider
 * returns.
 */
package code.ui.settings.item.notifications;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsPresenter_Factory implements Factory<NotificationsPresenter> {
  private final Provider<Api> apiProvider;

  public NotificationsPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NotificationsPresenter get() {
    // The provider is asked on every get(), so whether presenters share one Api depends on how it
    // is bound.
    return new NotificationsPresenter(apiProvider.get());
  }

  public static NotificationsPresenter_Factory create(Provider<Api> apiProvider) {
    // Returns a new factory around the supplied provider on each call.
    return new NotificationsPresenter_Factory(apiProvider);
  }
}
