package code.jobs.task;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

/**
 * Abstract class that handles the execution of an Observable on the given
 * execution and post execution Schedulers, and its disposal.
 */
@Deprecated
public abstract class ObservableTask<Params, Result> {

    /**
     * mainThread supplies the scheduler results are delivered on; executor backs the scheduler the
     * work runs on.
     */
    private MainThread mainThread;
    private Executor executor;

    private Disposable disposable;

    private Params params;

    protected abstract Observable<Result> createObservable(Params params);

    public ObservableTask(MainThread mainThread, Executor executor) {
        this.mainThread = mainThread;
        this.executor = executor;
    }

    /**
     * Dispose subscription.
     */
    public void dispose() {
        // Nulled after disposal so isIdle reports true and a second dispose call does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public boolean isIdle() {
        return disposable == null || disposable.isDisposed();
    }

    /**
     * Execute the subscription without callbacks.
     */
    public void run(Params params) {
        disposable = buildObservable(params).subscribe();
    }

    public void runWithCallback(Params params, Consumer<Result> onNext) {
        disposable = buildObservable(params).subscribe(onNext);
    }

    public void runWithErrorHandler(Params params, Consumer<Result> onNext, Consumer<Throwable> onError) {
        disposable = buildObservable(params).subscribe(onNext, onError);
    }

    private Observable<Result> buildObservable(Params params) {
        // Any earlier subscription is disposed first, so a task holds at most one subscription,
        // and starting again cancels the previous run.
        dispose();

        this.params = params;

        Observable<Result> observable = createObservable(params);

        // The executor-backed scheduler is passed first and the main-thread scheduler second. The
        // subscription is kept as soon as it exists, before the work starts, so isIdle() is false
        // while it runs.
        return observable.subscribeOn(getSubscribeScheduler())
                .onTerminateDetach()
                .observeOn(getObserveScheduler())
                .hide()
                .doOnSubscribe(d -> disposable = d);
    }

    protected Scheduler getSubscribeScheduler() {
        return Schedulers.from(executor);
    }

    protected Scheduler getObserveScheduler() {
        return mainThread.getScheduler();
    }
}
