/*
 * Builds FollowersContentPresenter instances from five providers. The constructor only stores the
 * providers. Each get() pulls one value from every provider and passes them to the presenter
 * constructor in a fixed order. create() is a static equivalent of the constructor. The factory
 * keeps no state apart from the providers.
 */
package code.ui.main.section.followers.item.content;

import code.jobs.task.followers.CheckProfileAddFriendsTask;
import code.jobs.task.followers.GetUserInfoTask;
import code.jobs.task.followers.SetProfileAddFriendsTask;
import code.jobs.task.followers.UpdateProfileTask;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowersContentPresenter_Factory implements
        Factory<FollowersContentPresenter> {
    /**
     * Providers are kept instead of values, so each presenter receives whatever the providers
     * yield when get() runs, not when the factory is built.
     */
    private final Provider<UpdateProfileTask> updateProfileTaskProvider;

    private final Provider<GetUserInfoTask> getUserInfoTaskProvider;

    private final Provider<SetProfileAddFriendsTask> setProfileAddFriendsTaskProvider;

    private final Provider<CheckProfileAddFriendsTask> checkProfileAddFriendsTaskProvider;

    private final Provider<Api> apiProvider;

    public FollowersContentPresenter_Factory(Provider<UpdateProfileTask> updateProfileTaskProvider,
                                             Provider<GetUserInfoTask> getUserInfoTaskProvider,
                                             Provider<SetProfileAddFriendsTask> setProfileAddFriendsTaskProvider,
                                             Provider<CheckProfileAddFriendsTask> checkProfileAddFriendsTaskProvider,
                                             Provider<Api> apiProvider) {
        this.updateProfileTaskProvider = updateProfileTaskProvider;
        this.getUserInfoTaskProvider = getUserInfoTaskProvider;
        this.setProfileAddFriendsTaskProvider = setProfileAddFriendsTaskProvider;
        this.checkProfileAddFriendsTaskProvider = checkProfileAddFriendsTaskProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public FollowersContentPresenter get() {
        // A new presenter is built on every call, and nothing is cached. Arguments follow the
        // constructor order: update task, user info task, set add-friends task, check add-friends
        // task, then Api.
        return new FollowersContentPresenter(updateProfileTaskProvider.get(),
                getUserInfoTaskProvider.get(), setProfileAddFriendsTaskProvider.get(),
                checkProfileAddFriendsTaskProvider.get(), apiProvider.get());
    }

    /**
     * Does the same as the constructor and checks nothing. A null provider fails only later, when
     * get() dereferences it.
     */
    public static FollowersContentPresenter_Factory create(
            Provider<UpdateProfileTask> updateProfileTaskProvider,
            Provider<GetUserInfoTask> getUserInfoTaskProvider,
            Provider<SetProfileAddFriendsTask> setProfileAddFriendsTaskProvider,
            Provider<CheckProfileAddFriendsTask> checkProfileAddFriendsTaskProvider,
            Provider<Api> apiProvider) {
        return new FollowersContentPresenter_Factory(updateProfileTaskProvider,
                getUserInfoTaskProvider, setProfileAddFriendsTaskProvider,
                checkProfileAddFriendsTaskProvider, apiProvider);
    }
}
