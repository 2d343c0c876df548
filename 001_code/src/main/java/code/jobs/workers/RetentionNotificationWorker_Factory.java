/*
 * Builds RetentionNotificationWorker instances from three providers: an Android Context,
 * WorkManager WorkerParameters and an Api. The get method delegates to newWorker, which resolves
 * all three at call time and passes them to the worker constructor.
 */
package code.jobs.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetentionNotificationWorker_Factory implements Factory<RetentionNotificationWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParametersProvider;

  private final Provider<Api> apiProvider;

  public RetentionNotificationWorker_Factory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider, Provider<Api> apiProvider) {
    this.contextProvider = contextProvider;
    this.workerParametersProvider = workerParametersProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public RetentionNotificationWorker get() {
    return newWorker();
  }

  public static RetentionNotificationWorker_Factory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider, Provider<Api> apiProvider) {
    return new RetentionNotificationWorker_Factory(contextProvider, workerParametersProvider, apiProvider);
  }

  /**
   * Arguments follow the order the constructor expects: context, then parameters, then api. A new
   * worker is built on every call, and none is reused.
   */
  public RetentionNotificationWorker newWorker() {
    return new RetentionNotificationWorker(contextProvider.get(), workerParametersProvider.get(),
        apiProvider.get());
  }
}
