/*
 * Supplies LikesContentPresenter instances to Dagger. The factory holds ten providers: nine task
 * types for photos by album, posts, videos, links, albums, profile-public checks and setting,
 * privacy changes and access checks, plus the Api. On each get() it resolves every provider once
 * and passes the results to the presenter's constructor in a fixed order.
 */
package code.ui.main.section.likes.item.content;

import code.jobs.task.GetPostsTask;
import code.jobs.task.GetVideosTask;
import code.jobs.task.likes.ChangePrivateTask;
import code.jobs.task.likes.CheckCanChangeAccessTask;
import code.jobs.task.likes.CheckProfilePublicTask;
import code.jobs.task.likes.GetAlbumsTask;
import code.jobs.task.likes.GetLinkTask;
import code.jobs.task.likes.GetPhotosByAlbumTask;
import code.jobs.task.likes.SetProfilePublicTask;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesContentPresenter_Factory implements Factory<LikesContentPresenter> {
  /**
   * Every field holds a provider rather than a task, so no task is built until get() runs, and
   * each get() call asks each provider again.
   */
  private final Provider<GetPhotosByAlbumTask> photosByAlbumTaskProvider;

  private final Provider<GetPostsTask> postsTaskProvider;

  private final Provider<GetVideosTask> videosTaskProvider;

  private final Provider<GetLinkTask> linkTaskProvider;

  private final Provider<GetAlbumsTask> albumsTaskProvider;

  private final Provider<CheckProfilePublicTask> checkProfilePublicTaskProvider;

  private final Provider<SetProfilePublicTask> setProfilePublicTaskProvider;

  private final Provider<ChangePrivateTask> changePrivateTaskProvider;

  private final Provider<CheckCanChangeAccessTask> checkCanChangeAccessTaskProvider;

  /**
   * The Api is the last constructor argument, after all nine tasks, and it must stay last to match
   * the presenter's parameter order.
   */
  private final Provider<Api> apiProvider;

  /**
   * The parameters are stored one-to-one, and their order matches both create and the presenter's
   * constructor, so reordering any one of them would pass tasks into the wrong slots.
   */
  public LikesContentPresenter_Factory(
      Provider<GetPhotosByAlbumTask> photosByAlbumTaskProvider,
      Provider<GetPostsTask> postsTaskProvider,
      Provider<GetVideosTask> videosTaskProvider,
      Provider<GetLinkTask> linkTaskProvider,
      Provider<GetAlbumsTask> albumsTaskProvider,
      Provider<CheckProfilePublicTask> checkProfilePublicTaskProvider,
      Provider<SetProfilePublicTask> setProfilePublicTaskProvider,
      Provider<ChangePrivateTask> changePrivateTaskProvider,
      Provider<CheckCanChangeAccessTask> checkCanChangeAccessTaskProvider,
      Provider<Api> apiProvider) {
    this.photosByAlbumTaskProvider = photosByAlbumTaskProvider;
    this.postsTaskProvider = postsTaskProvider;
    this.videosTaskProvider = videosTaskProvider;
    this.linkTaskProvider = linkTaskProvider;
    this.albumsTaskProvider = albumsTaskProvider;
    this.checkProfilePublicTaskProvider = checkProfilePublicTaskProvider;
    this.setProfilePublicTaskProvider = setProfilePublicTaskProvider;
    this.changePrivateTaskProvider = changePrivateTaskProvider;
    this.checkCanChangeAccessTaskProvider = checkCanChangeAccessTaskProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public LikesContentPresenter get() {
    // The arguments are evaluated left to right, so the providers are resolved in the order they
    // are declared, from photos by album through to the Api.
    return new LikesContentPresenter(
        photosByAlbumTaskProvider.get(),
        postsTaskProvider.get(),
        videosTaskProvider.get(),
        linkTaskProvider.get(),
        albumsTaskProvider.get(),
        checkProfilePublicTaskProvider.get(),
        setProfilePublicTaskProvider.get(),
        changePrivateTaskProvider.get(),
        checkCanChangeAccessTaskProvider.get(),
        apiProvider.get());
  }

  /**
   * Takes the same ten providers in the same order as the constructor and simply forwards them to
   * it.
   */
  public static LikesContentPresenter_Factory create(
      Provider<GetPhotosByAlbumTask> photosByAlbumTaskProvider,
      Provider<GetPostsTask> postsTaskProvider,
      Provider<GetVideosTask> videosTaskProvider,
      Provider<GetLinkTask> linkTaskProvider,
      Provider<GetAlbumsTask> albumsTaskProvider,
      Provider<CheckProfilePublicTask> checkProfilePublicTaskProvider,
      Provider<SetProfilePublicTask> setProfilePublicTaskProvider,
      Provider<ChangePrivateTask> changePrivateTaskProvider,
      Provider<CheckCanChangeAccessTask> checkCanChangeAccessTaskProvider,
      Provider<Api> apiProvider) {
    return new LikesContentPresenter_Factory(
        photosByAlbumTaskProvider,
        postsTaskProvider,
        videosTaskProvider,
        linkTaskProvider,
        albumsTaskProvider,
        checkProfilePublicTaskProvider,
        setProfilePublicTaskProvider,
        changePrivateTaskProvider,
        checkCanChangeAccessTaskProvider,
        apiProvider);
  }
}
