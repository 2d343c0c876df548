/*
 * Dagger factory producing GetPostsTask from a MainThread, an Executor and a PostRepository. Each
 * createInstance call pulls fresh values from those providers and builds a new task.
 */
package code.jobs.task;

import code.data.database.fbPost.PostRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetPostsTask_Factory implements Factory {

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    private final Provider<PostRepository> postRepositoryProvider;

    /**
     * Holds the three providers as final fields, in the order the task constructor takes them.
     */
    public GetPostsTask_Factory(Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider,
                                Provider<PostRepository> postRepositoryProvider) {

        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
        this.postRepositoryProvider = postRepositoryProvider;
    }

    /**
     * Object-typed entry point required by the raw Factory interface.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static creation path that mirrors the constructor's arguments.
     */
    public static GetPostsTask_Factory create(Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider,
                                              Provider<PostRepository> postRepositoryProvider) {
        return new GetPostsTask_Factory(mainThreadProvider, executorProvider, postRepositoryProvider);
    }

    /**
     * No caching: two calls give two tasks.
     */
    public GetPostsTask createInstance() {
        return new GetPostsTask(mainThreadProvider.get(), executorProvider.get(), postRepositoryProvider.get());
    }
}
