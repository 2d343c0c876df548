/*
 * Creates a fresh SetLikeTask for each get call, giving it a MainThread and an Executor fetched
 * from its providers through newTask.
 */
package code.jobs.task.likes;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SetLikeTask_Factory implements Factory<SetLikeTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public SetLikeTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public SetLikeTask get() {
    return newTask();
  }

  public static SetLikeTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new SetLikeTask_Factory(mainThreadProvider, executorProvider);
  }

  /**
   * Nothing is cached: the providers are read again every time, and a new task object is returned.
   */
  public SetLikeTask newTask() {
    return new SetLikeTask(mainThreadProvider.get(), executorProvider.get());
  }
}
