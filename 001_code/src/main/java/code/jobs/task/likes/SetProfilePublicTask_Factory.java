/*
 * Hands out SetProfilePublicTask objects, each built from a MainThread and an Executor resolved
 * from providers held in final fields.
 */
package code.jobs.task.likes;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SetProfilePublicTask_Factory implements Factory<SetProfilePublicTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public SetProfilePublicTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  /**
   * Forwards to newTask, so getting a task through the Factory interface and calling newTask
   * directly produce tasks built the same way.
   */
  @Override
  public SetProfilePublicTask get() {
    return newTask();
  }

  public static SetProfilePublicTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new SetProfilePublicTask_Factory(mainThreadProvider, executorProvider);
  }

  public SetProfilePublicTask newTask() {
    return new SetProfilePublicTask(mainThreadProvider.get(), executorProvider.get());
  }
}
