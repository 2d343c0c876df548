/*
 * Supplies GetAlbumsTask objects: get calls newTask, which builds the task from a MainThread and
 * an Executor taken from the stored providers.
 */
package code.jobs.task.likes;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetAlbumsTask_Factory implements Factory<GetAlbumsTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public GetAlbumsTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  /**
   * Returns a distinct task on each call rather than caching one, because it forwards straight to
   * newTask.
   */
  @Override
  public GetAlbumsTask get() {
    return newTask();
  }

  public static GetAlbumsTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new GetAlbumsTask_Factory(mainThreadProvider, executorProvider);
  }

  public GetAlbumsTask newTask() {
    return new GetAlbumsTask(mainThreadProvider.get(), executorProvider.get());
  }
}
