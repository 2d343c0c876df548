// Stand-in for androidx.work.ListenableWorker (WorkManager): the base of every worker, with its Result.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    /** Nothing here reads them; a worker keeps what it needs. */
    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
    }

    /** Called when the work is stopped; nothing stops work in this stand-in. */
    public void onStopped() {
    }

    /** The outcome of one run. */
    public static final class Result {
        private final String name;

        private Result(String name) {
            this.name = name;
        }

        public static Result success() {
            return new Result("SUCCESS");
        }

        public static Result failure() {
            return new Result("FAILURE");
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
