/*
 * Supplies a new GetSubscribeRequestTask on every get call by delegating to newTask, which reads
 * one MainThread and one Executor from the stored providers.
 */
package code.jobs.task.followers;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetSubscribeRequestTask_Factory implements Factory<GetSubscribeRequestTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public GetSubscribeRequestTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public GetSubscribeRequestTask get() {
    return newTask();
  }

  public static GetSubscribeRequestTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new GetSubscribeRequestTask_Factory(mainThreadProvider, executorProvider);
  }

  /**
   * The main-thread handle is passed first and the executor second, matching the task
   * constructor's parameter order. Both providers are resolved at call time, not when the factory
   * is constructed.
   */
  public GetSubscribeRequestTask newTask() {
    return new GetSubscribeRequestTask(mainThreadProvider.get(), executorProvider.get());
  }
}
