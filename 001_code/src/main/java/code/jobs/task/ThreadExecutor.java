package code.jobs.task;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The Executor the tasks run their work on: a pool that starts a thread per task while all others
 * are busy and lets idle threads go after a minute.
 */
public class ThreadExecutor extends ThreadPoolExecutor {

    public ThreadExecutor() {
        super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
    }
}
