/*
 * Hands out a new UpdateProfileTask whenever get is called, built from a MainThread and an
 * Executor obtained from the providers given at construction.
 */
package code.jobs.task.followers;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class UpdateProfileTask_Factory implements Factory<UpdateProfileTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public UpdateProfileTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public UpdateProfileTask get() {
    return newTask();
  }

  public static UpdateProfileTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new UpdateProfileTask_Factory(mainThreadProvider, executorProvider);
  }

  /**
   * Each call makes a separate task object. Two calls give two instances even if the providers
   * return the same MainThread and Executor.
   */
  public UpdateProfileTask newTask() {
    return new UpdateProfileTask(mainThreadProvider.get(), executorProvider.get());
  }
}
