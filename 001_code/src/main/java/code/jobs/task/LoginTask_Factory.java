/*
 * Dagger factory that builds LoginTask from a MainThread, an Executor and the Api, pulling each
 * from its provider every time an instance is requested.
 */
package code.jobs.task;

import code.network.api.Api;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class LoginTask_Factory implements Factory {

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    private final Provider<Api> apiProvider;

    /**
     * The parameter order matches LoginTask's constructor, and create and createInstance reuse it
     * unchanged.
     */
    public LoginTask_Factory(Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider,
                             Provider<Api> apiProvider) {

        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * The Object return follows from the raw Factory interface.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static form of the constructor.
     */
    public static LoginTask_Factory create(Provider<MainThread> mainThreadProvider,
                                           Provider<Executor> executorProvider, Provider<Api> apiProvider) {
        return new LoginTask_Factory(mainThreadProvider, executorProvider, apiProvider);
    }

    public LoginTask createInstance() {
        return new LoginTask(mainThreadProvider.get(), executorProvider.get(), apiProvider.get());
    }
}
