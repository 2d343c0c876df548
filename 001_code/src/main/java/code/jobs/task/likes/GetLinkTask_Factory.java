/*
 * Builds a new GetLinkTask on request, giving it a MainThread and an Executor resolved from the
 * two providers passed to the constructor.
 */
package code.jobs.task.likes;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetLinkTask_Factory implements Factory<GetLinkTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public GetLinkTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public GetLinkTask get() {
    return newTask();
  }

  public static GetLinkTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new GetLinkTask_Factory(mainThreadProvider, executorProvider);
  }

  /**
   * Both providers are queried in argument order at call time, so each task gets whatever they
   * return at that moment.
   */
  public GetLinkTask newTask() {
    return new GetLinkTask(mainThreadProvider.get(), executorProvider.get());
  }
}
