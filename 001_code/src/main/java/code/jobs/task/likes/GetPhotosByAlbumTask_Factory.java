/*
 * Produces GetPhotosByAlbumTask instances whenever get runs, delegating to newTask to resolve a
 * MainThread and an Executor from the providers it holds.
 */
package code.jobs.task.likes;

import code.jobs.task.MainThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetPhotosByAlbumTask_Factory implements Factory<GetPhotosByAlbumTask> {
  private final Provider<MainThread> mainThreadProvider;

  private final Provider<Executor> executorProvider;

  /**
   * Only stores the two providers. The create method below builds the same factory and can be used
   * in its place.
   */
  public GetPhotosByAlbumTask_Factory(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    this.mainThreadProvider = mainThreadProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public GetPhotosByAlbumTask get() {
    return newTask();
  }

  public static GetPhotosByAlbumTask_Factory create(Provider<MainThread> mainThreadProvider,
      Provider<Executor> executorProvider) {
    return new GetPhotosByAlbumTask_Factory(mainThreadProvider, executorProvider);
  }

  public GetPhotosByAlbumTask newTask() {
    return new GetPhotosByAlbumTask(mainThreadProvider.get(), executorProvider.get());
  }
}
