package code.ui.main.section.followers.item.play;

import code.jobs.task.followers.GetSubscribeRequestTask;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates FollowersPlayPresenter instances. Each get() call pulls an Api and a
 * GetSubscribeRequestTask from their providers and passes them in constructor order.
 */
public final class FollowersPlayPresenter_Factory implements Factory<FollowersPlayPresenter> {
    private final Provider<Api> apiProvider;

    private final Provider<GetSubscribeRequestTask> getSubscribeRequestTaskProvider;

    public FollowersPlayPresenter_Factory(Provider<Api> apiProvider,
                                          Provider<GetSubscribeRequestTask> getSubscribeRequestTaskProvider) {
        this.apiProvider = apiProvider;
        this.getSubscribeRequestTaskProvider = getSubscribeRequestTaskProvider;
    }

    @Override
    public FollowersPlayPresenter get() {
        // Both providers are queried again for every presenter, so whether instances are shared
        // depends on the providers' own scoping.
        return new FollowersPlayPresenter(apiProvider.get(), getSubscribeRequestTaskProvider.get());
    }

    /**
     * Static equivalent of the constructor, with no checks on its arguments.
     */
    public static FollowersPlayPresenter_Factory create(Provider<Api> apiProvider,
                                                        Provider<GetSubscribeRequestTask> getSubscribeRequestTaskProvider) {
        return new FollowersPlayPresenter_Factory(apiProvider, getSubscribeRequestTaskProvider);
    }
}
