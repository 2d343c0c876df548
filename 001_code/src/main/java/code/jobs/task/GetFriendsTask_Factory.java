/*
 * Dagger factory for GetFriendsTask, built from user, friend and deleted-friend repositories, the
 * Api, a MainThread and an Executor. Providers are captured at construction and queried only when
 * a task is requested. Each request produces a separate task, with the six values passed in the
 * order the task constructor declares them.
 */
package code.jobs.task;

import code.data.database.friend.DeletedFriendRepository;
import code.data.database.friend.FriendRepository;
import code.data.database.user.UserRepository;
import code.network.api.Api;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetFriendsTask_Factory implements Factory {

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<FriendRepository> friendRepositoryProvider;

    private final Provider<DeletedFriendRepository> deletedFriendRepositoryProvider;

    private final Provider<Api> apiProvider;

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    /**
     * Keeps all six providers as final fields; their values are not read yet.
     */
    public GetFriendsTask_Factory(Provider<UserRepository> userRepositoryProvider,
                                  Provider<FriendRepository> friendRepositoryProvider,
                                  Provider<DeletedFriendRepository> deletedFriendRepositoryProvider, Provider<Api> apiProvider,
                                  Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {

        this.userRepositoryProvider = userRepositoryProvider;
        this.friendRepositoryProvider = friendRepositoryProvider;
        this.deletedFriendRepositoryProvider = deletedFriendRepositoryProvider;
        this.apiProvider = apiProvider;
        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * The Object return comes from the raw Factory interface; callers get a GetFriendsTask at
     * runtime.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static creation path that matches the constructor one to one.
     */
    public static GetFriendsTask_Factory create(Provider<UserRepository> userRepositoryProvider,
                                                Provider<FriendRepository> friendRepositoryProvider,
                                                Provider<DeletedFriendRepository> deletedFriendRepositoryProvider, Provider<Api> apiProvider,
                                                Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {
        return new GetFriendsTask_Factory(userRepositoryProvider, friendRepositoryProvider,
                deletedFriendRepositoryProvider, apiProvider, mainThreadProvider, executorProvider);
    }

    /**
     * FriendRepository and DeletedFriendRepository are distinct types, so each slot is checked at
     * compile time. Every call asks each provider again instead of reusing an earlier task.
     */
    public GetFriendsTask createInstance() {
        return new GetFriendsTask(userRepositoryProvider.get(),
                friendRepositoryProvider.get(),
                deletedFriendRepositoryProvider.get(),
                apiProvider.get(),
                mainThreadProvider.get(),
                executorProvider.get());
    }
}
