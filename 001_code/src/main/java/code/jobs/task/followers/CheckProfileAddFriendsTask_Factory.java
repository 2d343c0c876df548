/*
 * Builds a fresh CheckProfileAddFriendsTask each time it is asked, using a MainThread and an
 * Executor from the two providers it keeps. Calls to get go through newTask, and create is a
 * static shortcut for the constructor.
 */
package code.jobs.task.followers;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class CheckProfileAddFriendsTask_Factory implements Factory<CheckProfileAddFriendsTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  public CheckProfileAddFriendsTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public CheckProfileAddFriendsTask get() {
    return newTask();
  }

  public static CheckProfileAddFriendsTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new CheckProfileAddFriendsTask_Factory(mainThreadProvider, executorProvider);
  }

  /**
   * Both providers are queried again on every call, so any reuse of MainThread or Executor depends
   * on the providers themselves.
   */
  public CheckProfileAddFriendsTask newTask() {
    return new CheckProfileAddFriendsTask(mainThreadProvider.get(), executorProvider.get());
  }
}
