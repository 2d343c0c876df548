/*
 * Supplies FollowersOrdersPresenter instances, each built from a fresh call to the Api provider.
 */
package code.ui.main.section.followers.item.orders;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowersOrdersPresenter_Factory implements
        Factory<FollowersOrdersPresenter> {
    private final Provider<Api> apiProvider;

    public FollowersOrdersPresenter_Factory(Provider<Api> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public FollowersOrdersPresenter get() {
        // Creates a new presenter on every get() and caches nothing.
        return new FollowersOrdersPresenter(apiProvider.get());
    }

    public static FollowersOrdersPresenter_Factory create(Provider<Api> apiProvider) {
        return new FollowersOrdersPresenter_Factory(apiProvider);
    }
}
