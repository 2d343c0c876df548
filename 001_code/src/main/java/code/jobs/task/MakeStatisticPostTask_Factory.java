/*
 * Dagger factory for MakeStatisticPostTask that takes a MainThread provider and an Executor
 * provider and resolves both each time a task is created.
 */
package code.jobs.task;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class MakeStatisticPostTask_Factory implements Factory {

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    /**
     * The providers are only stored here; the first read happens in createInstance.
     */
    public MakeStatisticPostTask_Factory(Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {

        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Raw Factory method that returns a fresh task as Object.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static path taking the constructor's two providers.
     */
    public static MakeStatisticPostTask_Factory create(Provider<MainThread> mainThreadProvider,
                                                       Provider<Executor> executorProvider) {
        return new MakeStatisticPostTask_Factory(mainThreadProvider, executorProvider);
    }

    public MakeStatisticPostTask createInstance() {
        return new MakeStatisticPostTask(mainThreadProvider.get(), executorProvider.get());
    }
}
