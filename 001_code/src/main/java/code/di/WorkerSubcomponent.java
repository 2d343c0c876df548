/*
 * Defines the worker subcomponent. Its builder must receive WorkerParameters before build.
 */
package code.di;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

public interface WorkerSubcomponent {
    /**
     * The map is keyed by Worker class and gives a Provider that yields a Worker.
     */
    Map<Class<? extends Worker>, Provider<Worker>> getWorkerFactories();

    interface Builder {
        Builder setWorkerParameters(WorkerParameters parameters);
        WorkerSubcomponent build();
    }
}
