/*
 * Yields a new CheckCanChangeAccessTask on each get, passing it a MainThread and an Executor
 * resolved from the two providers this factory holds.
 */
package code.jobs.task.likes;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class CheckCanChangeAccessTask_Factory implements Factory<CheckCanChangeAccessTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public CheckCanChangeAccessTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public CheckCanChangeAccessTask get() {
    return newTask();
  }

  public static CheckCanChangeAccessTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new CheckCanChangeAccessTask_Factory(mainThreadProvider, executorProvider);
  }

  /**
   * Argument order matters: the task constructor takes the MainThread first and the Executor
   * second. Both are fetched fresh on every call.
   */
  public CheckCanChangeAccessTask newTask() {
    return new CheckCanChangeAccessTask(mainThreadProvider.get(), executorProvider.get());
  }
}
