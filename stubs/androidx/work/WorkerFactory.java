// Stand-in for androidx.work.WorkerFactory (WorkManager): makes the worker named by a request.
package androidx.work;

import android.content.Context;

public abstract class WorkerFactory {
    public abstract ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters);
}
