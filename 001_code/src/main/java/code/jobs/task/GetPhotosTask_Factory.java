/*
 * Dagger factory that builds GetPhotosTask from a MainThread, an Executor and a PhotoRepository,
 * resolving all three providers anew on each createInstance call.
 */
package code.jobs.task;

import code.data.database.fbPhoto.PhotoRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetPhotosTask_Factory implements Factory {

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    private final Provider<PhotoRepository> photoRepositoryProvider;

    /**
     * Stores the providers without reading them, in the order main thread, executor, repository,
     * as the task constructor expects.
     */
    public GetPhotosTask_Factory(Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider,
                                 Provider<PhotoRepository> photoRepositoryProvider) {

        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
        this.photoRepositoryProvider = photoRepositoryProvider;
    }

    /**
     * Delegates so that the raw Factory contract returns a newly built task.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static form of the constructor with identical parameters.
     */
    public static GetPhotosTask_Factory create(Provider<MainThread> mainThreadProvider,
                                               Provider<Executor> executorProvider, Provider<PhotoRepository> photoRepositoryProvider) {
        return new GetPhotosTask_Factory(mainThreadProvider, executorProvider, photoRepositoryProvider);
    }

    public GetPhotosTask createInstance() {
        return new GetPhotosTask(mainThreadProvider.get(), executorProvider.get(), photoRepositoryProvider.get());
    }
}
