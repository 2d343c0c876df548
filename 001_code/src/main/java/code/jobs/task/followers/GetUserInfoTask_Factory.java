/*
 * Creates GetUserInfoTask instances on demand: get forwards to newTask, which resolves a
 * MainThread and an Executor from the providers captured by the constructor.
 */
package code.jobs.task.followers;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetUserInfoTask_Factory implements Factory<GetUserInfoTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public GetUserInfoTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public GetUserInfoTask get() {
    return newTask();
  }

  /**
   * Same as calling the constructor: the providers are stored but not resolved until a task is
   * built.
   */
  public static GetUserInfoTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new GetUserInfoTask_Factory(mainThreadProvider, executorProvider);
  }

  public GetUserInfoTask newTask() {
    return new GetUserInfoTask(mainThreadProvider.get(), executorProvider.get());
  }
}
