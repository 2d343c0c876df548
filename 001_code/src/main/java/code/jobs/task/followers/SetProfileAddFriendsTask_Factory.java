/*
 * Produces one SetProfileAddFriendsTask per request, wiring in a MainThread and an Executor
 * fetched from its two providers.
 */
package code.jobs.task.followers;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SetProfileAddFriendsTask_Factory implements Factory<SetProfileAddFriendsTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  /**
   * Only stores the providers and fetches nothing. A provider that fails therefore shows up only
   * when get or newTask runs.
   */
  public SetProfileAddFriendsTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public SetProfileAddFriendsTask get() {
    return newTask();
  }

  public static SetProfileAddFriendsTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new SetProfileAddFriendsTask_Factory(mainThreadProvider, executorProvider);
  }

  public SetProfileAddFriendsTask newTask() {
    return new SetProfileAddFriendsTask(mainThreadProvider.get(), executorProvider.get());
  }
}
