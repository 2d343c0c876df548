/*
 * Creates CheckProfilePublicTask instances by resolving a MainThread and an Executor from its
 * providers each time get or newTask is called.
 */
package code.jobs.task.likes;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class CheckProfilePublicTask_Factory implements Factory<CheckProfilePublicTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public CheckProfilePublicTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public CheckProfilePublicTask get() {
    return newTask();
  }

  /**
   * Wraps the two providers in a new factory. It resolves nothing, and separate factories share no
   * state.
   */
  public static CheckProfilePublicTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new CheckProfilePublicTask_Factory(mainThreadProvider, executorProvider);
  }

  public CheckProfilePublicTask newTask() {
    return new CheckProfilePublicTask(mainThreadProvider.get(), executorProvider.get());
  }
}
