/*
 * Dagger factory for LogoutTask, which receives repositories for posts, videos, photos, guests,
 * friends and deleted friends, plus a MainThread and an Executor. The eight providers are kept as
 * final fields and read only inside createInstance. There each is asked for a value, and the
 * results go to the task constructor in the order listed. Each request yields a distinct
 * LogoutTask; whether the repositories behind it are shared is decided by the providers, not here.
 */
package code.jobs.task;

import code.data.database.fbPhoto.PhotoRepository;
import code.data.database.fbPost.PostRepository;
import code.data.database.fbVideo.VideoRepository;
import code.data.database.friend.DeletedFriendRepository;
import code.data.database.friend.FriendRepository;
import code.data.database.guest.GuestRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class LogoutTask_Factory implements Factory {

    private final Provider<PostRepository> postRepositoryProvider;

    private final Provider<VideoRepository> videoRepositoryProvider;

    private final Provider<PhotoRepository> photoRepositoryProvider;

    private final Provider<GuestRepository> guestRepositoryProvider;

    private final Provider<FriendRepository> friendRepositoryProvider;

    private final Provider<DeletedFriendRepository> deletedFriendRepositoryProvider;

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    /**
     * Repositories come first, then the main thread and executor, and create and createInstance
     * keep the same order. Since all eight types differ, a mismatch would not compile.
     */
    public LogoutTask_Factory(Provider<PostRepository> postRepositoryProvider,
                              Provider<VideoRepository> videoRepositoryProvider, Provider<PhotoRepository> photoRepositoryProvider,
                              Provider<GuestRepository> guestRepositoryProvider, Provider<FriendRepository> friendRepositoryProvider,
                              Provider<DeletedFriendRepository> deletedFriendRepositoryProvider,
                              Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {

        this.postRepositoryProvider = postRepositoryProvider;
        this.videoRepositoryProvider = videoRepositoryProvider;
        this.photoRepositoryProvider = photoRepositoryProvider;
        this.guestRepositoryProvider = guestRepositoryProvider;
        this.friendRepositoryProvider = friendRepositoryProvider;
        this.deletedFriendRepositoryProvider = deletedFriendRepositoryProvider;
        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Forwards to createInstance; callers of the raw Factory receive the task as Object.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static helper, equivalent to calling the constructor with the same eight providers.
     */
    public static LogoutTask_Factory create(Provider<PostRepository> postRepositoryProvider,
                                            Provider<VideoRepository> videoRepositoryProvider, Provider<PhotoRepository> photoRepositoryProvider,
                                            Provider<GuestRepository> guestRepositoryProvider, Provider<FriendRepository> friendRepositoryProvider,
                                            Provider<DeletedFriendRepository> deletedFriendRepositoryProvider,
                                            Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {
        return new LogoutTask_Factory(postRepositoryProvider, videoRepositoryProvider, photoRepositoryProvider,
                guestRepositoryProvider, friendRepositoryProvider, deletedFriendRepositoryProvider, mainThreadProvider,
                executorProvider);
    }

    /**
     * Calls get on all eight providers per call, in field order. A provider that throws stops
     * construction before the task exists.
     */
    public LogoutTask createInstance() {
        return new LogoutTask(postRepositoryProvider.get(),
                videoRepositoryProvider.get(),
                photoRepositoryProvider.get(),
                guestRepositoryProvider.get(),
                friendRepositoryProvider.get(),
                deletedFriendRepositoryProvider.get(),
                mainThreadProvider.get(),
                executorProvider.get());
    }
}
