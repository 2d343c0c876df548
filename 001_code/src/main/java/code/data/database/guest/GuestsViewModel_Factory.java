/*
 * Dagger factory that supplies GuestsViewModel with a friend repository, a guest repository and
 * two job tasks. get pulls one value from each provider on every call and passes them in
 * constructor order, so each view model gets whatever its providers hand out at that moment.
 * create is a static shortcut to the constructor and builds no view model itself.
 */
package code.data.database.guest;

import code.data.database.friend.FriendRepository;
import code.jobs.task.FindGuestsTask;
import code.jobs.task.UpdateUsersTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GuestsViewModel_Factory implements Factory<GuestsViewModel> {
    private final Provider<FriendRepository> friendRepositoryProvider;
    private final Provider<GuestRepository> guestRepositoryProvider;
    private final Provider<FindGuestsTask> findGuestsTaskProvider;
    private final Provider<UpdateUsersTask> updateUsersTaskProvider;

    /**
     * Stores the four providers without calling them, so nothing is resolved until get runs.
     */
    public GuestsViewModel_Factory(Provider<FriendRepository> friendRepositoryProvider,
                                   Provider<GuestRepository> guestRepositoryProvider,
                                   Provider<FindGuestsTask> findGuestsTaskProvider,
                                   Provider<UpdateUsersTask> updateUsersTaskProvider) {
        this.friendRepositoryProvider = friendRepositoryProvider;
        this.guestRepositoryProvider = guestRepositoryProvider;
        this.findGuestsTaskProvider = findGuestsTaskProvider;
        this.updateUsersTaskProvider = updateUsersTaskProvider;
    }

    @Override
    public GuestsViewModel get() {
        // Each provider is called once per view model, in the order written, and no instance is
        // cached between calls.
        return new GuestsViewModel(
                friendRepositoryProvider.get(),
                guestRepositoryProvider.get(),
                findGuestsTaskProvider.get(),
                updateUsersTaskProvider.get());
    }

    /**
     * Returns a new factory each time, and the providers are not checked for null here.
     */
    public static GuestsViewModel_Factory create(Provider<FriendRepository> friendRepositoryProvider,
                                                 Provider<GuestRepository> guestRepositoryProvider,
                                                 Provider<FindGuestsTask> findGuestsTaskProvider,
                                                 Provider<UpdateUsersTask> updateUsersTaskProvider) {
        return new GuestsViewModel_Factory(
                friendRepositoryProvider,
                guestRepositoryProvider,
                findGuestsTaskProvider,
                updateUsersTaskProvider);
    }
}
