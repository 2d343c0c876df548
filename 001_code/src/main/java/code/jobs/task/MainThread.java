/*
 * Supplies the RxJava Scheduler that ObservableTask uses for observeOn.
 */
package code.jobs.task;

import io.reactivex.Scheduler;

public interface MainThread {

    Scheduler getScheduler();
}
