/*
 * Dagger factory creating SendMessageTask from a MainThread and an Executor, both obtained from
 * providers on every request.
 */
package code.jobs.task;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SendMessageTask_Factory implements Factory {

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    /**
     * Holds the providers until createInstance reads them.
     */
    public SendMessageTask_Factory(Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {

        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Returns a newly built task each time, typed as Object by the raw Factory.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static equivalent of the constructor.
     */
    public static SendMessageTask_Factory create(Provider<MainThread> mainThreadProvider,
                                                 Provider<Executor> executorProvider) {
        return new SendMessageTask_Factory(mainThreadProvider, executorProvider);
    }

    /**
     * Main thread first, then executor, matching the task constructor.
     */
    public SendMessageTask createInstance() {
        return new SendMessageTask(mainThreadProvider.get(), executorProvider.get());
    }
}
