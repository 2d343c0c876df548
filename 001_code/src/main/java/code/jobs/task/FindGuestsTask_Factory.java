/*
 * Dagger factory that assembles FindGuestsTask from five providers: guest and user repositories,
 * the main-thread source, an executor and the Api. The providers are stored unchanged and read
 * only when an instance is requested, so nothing is resolved at construction.
 */
package code.jobs.task;

import code.data.database.guest.GuestRepository;
import code.data.database.user.UserRepository;
import code.network.api.Api;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class FindGuestsTask_Factory implements Factory {

    private final Provider<GuestRepository> guestRepositoryProvider;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    private final Provider<Api> apiProvider;

    /**
     * The argument order here, in create and in createInstance must match FindGuestsTask's
     * constructor, since all five values are passed by position.
     */
    public FindGuestsTask_Factory(Provider<GuestRepository> guestRepositoryProvider,
                                  Provider<UserRepository> userRepositoryProvider, Provider<MainThread> mainThreadProvider,
                                  Provider<Executor> executorProvider, Provider<Api> apiProvider) {

        this.guestRepositoryProvider = guestRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Delegates to createInstance; the raw Factory type makes this return Object.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    public static FindGuestsTask_Factory create(Provider<GuestRepository> guestRepositoryProvider,
                                                Provider<UserRepository> userRepositoryProvider, Provider<MainThread> mainThreadProvider,
                                                Provider<Executor> executorProvider, Provider<Api> apiProvider) {
        return new FindGuestsTask_Factory(guestRepositoryProvider, userRepositoryProvider, mainThreadProvider,
                executorProvider, apiProvider);
    }

    /**
     * Calls get on each provider per request, so whether the repositories are shared depends on
     * how those providers are scoped.
     */
    public FindGuestsTask createInstance() {
        return new FindGuestsTask(guestRepositoryProvider.get(),
                userRepositoryProvider.get(),
                mainThreadProvider.get(),
                executorProvider.get(),
                apiProvider.get());
    }
}
