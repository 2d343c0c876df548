// Stand-in for androidx.work.WorkManager: runs each enqueued request at once, one at a time on a
// background thread, through the WorkerFactory of the Configuration given to initialize().
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context appContext;
    private final Configuration configuration;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });

    private WorkManager(Context appContext, Configuration configuration) {
        this.appContext = appContext;
        this.configuration = configuration;
    }

    /** A later call (a new Application in the same process) replaces the instance. */
    public static synchronized void initialize(Context context, Configuration configuration) {
        instance = new WorkManager(context.getApplicationContext(), configuration);
    }

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WorkManager is not initialized");
        }
        return instance;
    }

    public void enqueue(OneTimeWorkRequest request) {
        executor.execute(() -> run(request));
    }

    private void run(OneTimeWorkRequest request) {
        try {
            WorkerParameters parameters = new WorkerParameters(request.id, request.tags);
            ListenableWorker worker = configuration.workerFactory.createWorker(appContext, request.workerClassName, parameters);
            ListenableWorker.Result result = ((Worker) worker).doWork();
            Log.i(TAG, request.workerClassName + " " + parameters.tags + " " + parameters.id + ": " + result);
        } catch (Throwable t) {
            Log.e(TAG, request.workerClassName + " " + request.id + " failed", t);
        }
    }
}
