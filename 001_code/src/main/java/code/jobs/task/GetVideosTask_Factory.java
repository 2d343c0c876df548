/*
 * Dagger factory producing GetVideosTask from a MainThread, an Executor and a VideoRepository
 * provider, read afresh each time an instance is requested.
 */
package code.jobs.task;

import code.data.database.fbVideo.VideoRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetVideosTask_Factory implements Factory {

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    private final Provider<VideoRepository> videoRepositoryProvider;

    /**
     * Only captures the providers; the repository is not obtained until createInstance.
     */
    public GetVideosTask_Factory(Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider,
                                 Provider<VideoRepository> videoRepositoryProvider) {

        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
        this.videoRepositoryProvider = videoRepositoryProvider;
    }

    /**
     * Returns Object because the Factory interface is used without a type argument.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static equivalent of the constructor, with the same three providers in the same order.
     */
    public static GetVideosTask_Factory create(Provider<MainThread> mainThreadProvider,
                                               Provider<Executor> executorProvider, Provider<VideoRepository> videoRepositoryProvider) {
        return new GetVideosTask_Factory(mainThreadProvider, executorProvider, videoRepositoryProvider);
    }

    /**
     * Builds a new task per call with values from all three providers.
     */
    public GetVideosTask createInstance() {
        return new GetVideosTask(mainThreadProvider.get(), executorProvider.get(), videoRepositoryProvider.get());
    }
}
