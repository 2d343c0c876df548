/*
 * Constructs ChangePrivateTask objects for injection: get delegates to newTask, which pulls a
 * MainThread and an Executor from the stored providers.
 */
package code.jobs.task.likes;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ChangePrivateTask_Factory implements Factory<ChangePrivateTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  /**
   * The providers are kept as final fields and are first read inside newTask, not in this
   * constructor.
   */
  public ChangePrivateTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public ChangePrivateTask get() {
    return newTask();
  }

  public static ChangePrivateTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new ChangePrivateTask_Factory(mainThreadProvider, executorProvider);
  }

  public ChangePrivateTask newTask() {
    return new ChangePrivateTask(mainThreadProvider.get(), executorProvider.get());
  }
}
