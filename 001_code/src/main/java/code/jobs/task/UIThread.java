package code.jobs.task;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The app's MainThread: task results are delivered on the Android main looper.
 */
public class UIThread implements MainThread {

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
