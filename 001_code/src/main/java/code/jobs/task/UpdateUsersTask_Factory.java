/*
 * Dagger factory for UpdateUsersTask, built from a UserRepository, a MainThread and an Executor,
 * with every provider resolved anew on each createInstance call.
 */
package code.jobs.task;

import code.data.database.user.UserRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class UpdateUsersTask_Factory implements Factory {

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    /**
     * Repository first, then main thread and executor, the order that both the task constructor
     * and createInstance use.
     */
    public UpdateUsersTask_Factory(Provider<UserRepository> userRepositoryProvider,
                                   Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {

        this.userRepositoryProvider = userRepositoryProvider;
        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Forwards to createInstance; the raw Factory type makes the result Object.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static alternative to the constructor, with the same three providers.
     */
    public static UpdateUsersTask_Factory create(Provider<UserRepository> userRepositoryProvider,
                                                 Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {
        return new UpdateUsersTask_Factory(userRepositoryProvider, mainThreadProvider, executorProvider);
    }

    public UpdateUsersTask createInstance() {
        return new UpdateUsersTask(userRepositoryProvider.get(), mainThreadProvider.get(), executorProvider.get());
    }
}
