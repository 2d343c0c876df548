/*
 * Dagger factory for MakePostTask, whose only dependencies are a MainThread and an Executor, each
 * resolved from its provider when an instance is built.
 */
package code.jobs.task;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class MakePostTask_Factory implements Factory {

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    /**
     * Saves both providers without resolving them.
     */
    public MakePostTask_Factory(Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {

        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Every call builds another MakePostTask through createInstance.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static counterpart of the constructor.
     */
    public static MakePostTask_Factory create(Provider<MainThread> mainThreadProvider,
                                              Provider<Executor> executorProvider) {
        return new MakePostTask_Factory(mainThreadProvider, executorProvider);
    }

    public MakePostTask createInstance() {
        return new MakePostTask(mainThreadProvider.get(), executorProvider.get());
    }
}
