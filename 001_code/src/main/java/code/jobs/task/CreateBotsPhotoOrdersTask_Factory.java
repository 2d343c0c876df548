/*
 * Dagger factory that builds CreateBotsPhotoOrdersTask from three providers. Each get call goes
 * through createInstance, which pulls a MainThread, an Executor and an Api and passes them to the
 * task constructor in that order.
 */
package code.jobs.task;

import code.network.api.Api;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class CreateBotsPhotoOrdersTask_Factory implements Factory {

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    private final Provider<Api> apiProvider;

    public CreateBotsPhotoOrdersTask_Factory(Provider<MainThread> mainThreadProvider,
                                             Provider<Executor> executorProvider, Provider<Api> apiProvider) {

        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Returns a new task on every call; the factory keeps no built instance.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static alternative to the constructor, with the same argument order.
     */
    public static CreateBotsPhotoOrdersTask_Factory create(Provider<MainThread> mainThreadProvider,
                                                           Provider<Executor> executorProvider, Provider<Api> apiProvider) {
        return new CreateBotsPhotoOrdersTask_Factory(mainThreadProvider, executorProvider, apiProvider);
    }

    public CreateBotsPhotoOrdersTask createInstance() {
        return new CreateBotsPhotoOrdersTask(mainThreadProvider.get(), executorProvider.get(), apiProvider.get());
    }
}
