/*
 * Shows counts for one of three sources (wall posts, videos or photos), chosen by the view's from
 * value. On attach it subscribes to that source's local repository stream, turns each emitted list
 * of wrappers into entities with their first user attached, counts them with StatCounter and sends
 * a list of statistic items to the view. refresh starts the network task that fills the store,
 * either unconditionally or only when the stored count is zero or preferences mark it outdated;
 * starting one fetch disposes the other two fetch tasks. onStop clears every subscription and
 * disposes the four content tasks, start shows a total from registration data, and
 * makeStatisticPost hands a bitmap and text to a posting task.
 */
package code.ui.main.section.statistics.item

import android.graphics.Bitmap

import code.data.StatCounter
import code.data.adapters.statistics.SimpleImageSource
import code.data.adapters.statistics.SimpleStatItem
import code.data.adapters.statistics.Stat
import code.data.adapters.statistics.StatisticItemInfo
import code.data.database.fbPhoto.Photo
import code.data.database.fbPhoto.PhotoRepository
import code.data.database.fbPost.Post
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.Video
import code.data.database.fbVideo.VideoRepository
import code.jobs.task.GetPhotosTask
import code.jobs.task.GetPostsTask
import code.jobs.task.GetRegistrationDataTask
import code.jobs.task.GetVideosTask
import code.jobs.task.MakeStatisticPostTask
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import code.data.adapters.statistics.IStatItem

import shag.vmore.R

/**
 * Presenter for one statistics section; the section is not stored here but read from view.from on
 * each call, so every method assumes a view is attached.
 */
class StatisticPresenter(private val postRepo: PostRepository,
                         private val videoRepo: VideoRepository,
                         private val photoRepo: PhotoRepository,
                         private val makeStatisticPostTask: MakeStatisticPostTask,
                         private val postsTask: GetPostsTask,
                         private val videosTask: GetVideosTask,
                         private val photosTask: GetPhotosTask,
                         private val registrationDataTask : GetRegistrationDataTask
) :
        BasePresenter<StatisticContract.View>()
        ,StatisticContract.Presenter {

    /**
     * Holds the repository subscriptions and the count checks. onStop calls clear rather than
     * dispose, which in RxJava leaves the container usable, so a later attach can add new
     * subscriptions to it.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    val tag = StatisticPresenter::class.java.simpleName

    /**
     * Starts the local stream for the current section only. Network fetches are started separately
     * through refresh.
     */
    override fun onViewAttached() {
        Tools.logE(tag, "onCreate(" + view.from+")")
        // Results of a network fetch reach the view only through the stream opened here, because
        // the fetch callbacks just hide the progress indicator.
        when(view.from) {
            IStatItem.From.WALL -> subscribeWallPosts()
            IStatItem.From.VIDEOS -> subscribeVideos()
            IStatItem.From.PHOTOS -> loadPhotosStats()
        }
    }

    /**
     * Tears down all work for every source, not only the current one, and resets the progress
     * indicator with the same call the load methods use before showing a new one.
     */
    override fun onStop() {
        Tools.logE(tag, "onStop("+view.from+")")
        disposable.clear()
        postsTask.dispose()
        photosTask.dispose()
        videosTask.dispose()
        makeStatisticPostTask.dispose()

        view.hideSbFindStatistics(null, false)
        super.onStop()
    }

    override fun refresh(force: Boolean) {
        Tools.logE(tag, "start loadContent("+force+") "+view.from)

        when(view.from) {
            // Without force it fetches only when the local store is empty or outdated. Force
            // always refetches.
            IStatItem.From.WALL -> if (!force) loadWallIfEmpty() else loadWall()
            IStatItem.From.VIDEOS -> if (!force) loadVideosIfEmpty() else loadVideos()
            IStatItem.From.PHOTOS -> if (!force) loadPhotosIfEmpty() else loadPhotos()
        }
    }

    /**
     * A positive value from the registration task is shown as a total; zero, a negative value or
     * an error only hides the empty state.
     */
    override fun start() {
        registrationDataTask.runWithErrorHandler("", Consumer {
            if(it > 0)
                view.showTotal(it)
            else
                view.hideEmptyState()
        }, Consumer {
            view.hideEmptyState()
        })
    }

    /**
     * Reads the stored post count off the main thread and decides on the main thread whether to
     * fetch. The check is added to the shared container, so onStop cancels it if the count has not
     * arrived yet.
     */
    private fun loadWallIfEmpty() {
        disposable.add(postRepo.countAllPosts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Refetch when the stored posts are outdated or their count is exactly zero.
                    // A null count with fresh posts loads nothing.
                    if (Preferences.needUpdatePosts() || it != null && it == 0L) {
                        loadWall()
                    }
                }))
    }

    private fun loadPhotosIfEmpty() {
        disposable.add(photoRepo.countAllPhotos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Same rule as for posts: a fetch starts when photos are marked outdated or
                    // exactly zero are stored.
                    if (Preferences.needUpdatePhotos() || it != null && it == 0L)
                        loadPhotos()
                }))
    }

    private fun loadVideosIfEmpty() {
        disposable.add(videoRepo.countVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Same rule applied to the stored video count.
                    if (Preferences.needUpdateVideos() || it != null && it == 0L)
                        loadVideos()
                }))
    }

    /**
     * Cancels the photo and video fetches before starting the posts fetch. The indicator is first
     * reset for every source and then shown for WALL alone.
     */
    private fun loadWall() {
        photosTask.dispose()
        videosTask.dispose()

        view.hideSbFindStatistics(null, false)
        view.showFindStatistics(IStatItem.From.WALL)
        // The callback hides the WALL indicator on success and on error alike.
        fetchPosts({ view.hideSbFindStatistics(IStatItem.From.WALL, true) })
    }

    private fun loadPhotos() {
        postsTask.dispose()
        videosTask.dispose()

        view.hideSbFindStatistics(null, false)
        view.showFindStatistics(IStatItem.From.PHOTOS)
        fetchPhotos({ view.hideSbFindStatistics(IStatItem.From.PHOTOS, true) })
    }

    private fun loadVideos() {
        postsTask.dispose()
        photosTask.dispose()

        view.hideSbFindStatistics(null, false)
        view.showFindStatistics(IStatItem.From.VIDEOS)
        fetchVideos({ view.hideSbFindStatistics(IStatItem.From.VIDEOS, true) })
    }

    /**
     * The task's result value is ignored; success and error both log and then run the same
     * optional callback, so a failed fetch still ends the progress display.
     */
    private fun fetchPosts(callback: (() -> Unit)?) {
        Tools.logE(tag, "start postsTask!")
        postsTask.runWithErrorHandler(null, Consumer {
            Tools.logE(tag, "SUCCESS!! postsTask")
            callback?.invoke()
        }, Consumer {
            Tools.logE(tag, "!!ERROR postsTask", it)
            callback?.invoke()
        })
    }

    private fun fetchPhotos(callback: (() -> Unit)?) {
        Tools.logE(tag, "start photosTask!")
        // Only the photo fetch gets an argument, the stored user id as a string; the post and
        // video fetches pass null.
        photosTask.runWithErrorHandler(Preferences.getUserId().toString(), Consumer {
            Tools.logE(tag, "SUCCESS!! photosTask ")
            callback?.invoke()
        }, Consumer {
            Tools.logE(tag, "!!ERROR photosTask", it)
            callback?.invoke()
        })
    }

    private fun fetchVideos(callback: (() -> Unit)?) {
        Tools.logE(tag, "start videosTask!")
        videosTask.runWithErrorHandler(null, Consumer {
            Tools.logE(tag, "SUCCESS!! videosTask ")
            callback?.invoke()
        }, Consumer {
            Tools.logE(tag, "!!ERROR videosTask", it)
            callback?.invoke()
        })
    }

    // Posts
    private fun subscribeWallPosts() {
        // Each emission is a full list of wrappers whose post may be null.
        disposable.add(postRepo.getPostWrappers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Attach the wrapper's first user to each post
                    val posts = it.mapNotNull { post ->
                        post.post?.user = post.firstUser
                        post.post
                    }
                    Tools.logE(tag, "subscribeOnChangePosts SUCCESS")
                    // The section is checked again at emission time, so a list that arrives after
                    // the view switched sections is not shown.
                    if(view.from == IStatItem.From.WALL)  showPostStats(posts)
                }, Consumer {
                    Tools.logE(tag, "!!ERROR subscribeOnChangePosts()", it)
                }))
    }

    // Videos
    private fun subscribeVideos() {
        disposable.add(videoRepo.getVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Attach the wrapper's first user to each video
                    val videos = it.mapNotNull { video ->
                        video.video?.user = video.firstUser
                        video.video
                    }
                    Tools.logE(tag, "subscribeOnChangeVideos SUCCESS")
                    // Videos are shown only while the view is still on the video section.
                    if(view.from == IStatItem.From.VIDEOS)  showVideoStats(videos)
                }, Consumer {
                    Tools.logE(tag, "!!ERROR subscribeOnChangeVideos()", it)
                }))
    }

    // Photos
    private fun loadPhotosStats() {
        disposable.add(photoRepo.getPhotoWrappers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Attach the wrapper's first user to each photo
                    val photos = it.mapNotNull { photo ->
                        photo.photo?.user = photo.firstUser
                        photo.photo
                    }
                    Tools.logE(tag, "subscribeOnChangePhotos SUCCESS")
                    // Photos are shown only while the view is still on the photo section.
                    if(view.from == IStatItem.From.PHOTOS)  showPhotoStats(photos)
                }, Consumer {
                    Tools.logE(tag, "!!ERROR subscribeOnChangePhotos()", it)
                }))
    }

    // Posts
    private fun showPostStats(posts: List<Post>) {
        Tools.logE(tag, "preparePosts("+posts.size+")")
        // StatCounter produces every total from one pass over the list; an empty list still yields
        // items, each with whatever count StatCounter gives for no input.
        val counter = StatCounter<Post>().count(posts)

        // The wall gets six items in a fixed order: all, reposts, likes, comments, own and guest
        // posts.
        val items = ArrayList<StatisticItemInfo>()
        items.add(StatisticItemInfo( SimpleStatItem(Stat.WALL_ALL, counter.allCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_all_posts))
                .setTitle(Res.getString(R.string.all_posts))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.WALL_REPOSTS, counter.sharesCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_repost))
                .setTitle(Res.getString(R.string.reposts))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.WALL_LIKES, counter.likesCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_likes))
                .setTitle(Res.getString(R.string.likes))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.WALL_COMMENTS, counter.commentsCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_comments))
                .setTitle(Res.getString(R.string.comments))
        ))
        // Own and guest totals appear only for the wall; the photo and video lists carry four
        // items each.
        items.add(StatisticItemInfo( SimpleStatItem(Stat.WALL_OWN, counter.ownPostsCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_post_own))
                .setTitle(Res.getString(R.string.own_posts))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.WALL_GUEST, counter.guestPostsCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_post_others))
                .setTitle(Res.getString(R.string.guest_posts))
        ))
        view.showStatisticItems(items)
    }

    // Photos
    private fun showPhotoStats(photos: List<Photo>) {
        Tools.logE(tag, "preparePhotos("+photos.size+")")
        // Photos use the same counter type with four items: all, reposts, likes and comments.
        val counter = StatCounter<Photo>().count(photos)

        val items = ArrayList<StatisticItemInfo>()
        items.add(StatisticItemInfo( SimpleStatItem(Stat.PHOTO_ALL,counter.allCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_all_photos))
                .setTitle( Res.getString(R.string.all_photos))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.VIDEO_REPOSTS, counter.sharesCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_repost))
                .setTitle(Res.getString(R.string.reposts))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.PHOTO_LIKES, counter.likesCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_likes))
                .setTitle(Res.getString(R.string.likes))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.PHOTO_COMMENTS, counter.commentsCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_comments))
                .setTitle(Res.getString(R.string.comments))
        ))

        view.showStatisticItems(items)
    }

    // Videos
    private fun showVideoStats(videos: List<Video>) {
        Tools.logE(tag, "prepareVideos("+videos.size+")")
        // Videos follow the same four-item layout as photos.
        val counter = StatCounter<Video>().count(videos)

        val items = ArrayList<StatisticItemInfo>()
        items.add(StatisticItemInfo( SimpleStatItem(Stat.VIDEO_ALL,counter.allCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_all_posts))
                .setTitle( Res.getString(R.string.all_videos))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.VIDEO_REPOSTS, counter.sharesCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_repost))
                .setTitle(Res.getString(R.string.reposts))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.VIDEO_LIKES, counter.likesCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_likes))
                .setTitle(Res.getString(R.string.likes))
        ))
        items.add(StatisticItemInfo( SimpleStatItem(Stat.VIDEO_COMMENTS, counter.commentsCounter)
                .setIcon( SimpleImageSource(R.drawable.ic_stat_comments))
                .setTitle(Res.getString(R.string.comments))
        ))
        view.showStatisticItems(items)
    }

    /**
     * The bitmap and text travel to the task as a single Pair. Only a result equal to true hides
     * the progress; any other result or an error shows the empty state.
     */
    override fun makeStatisticPost(image: Bitmap, text: String) {
        val params = Pair(image, text)

        makeStatisticPostTask.runWithErrorHandler(
                params,
                Consumer {
                    if (it == true)
                        view.hideProgress()
                    else
                        view.showEmptyState()
                },
                Consumer {
                    view.showEmptyState()
                })
    }
}
