/*
 * Loads the analysis screen's content for posts, photos or videos, based on the target the view
 * reports. With a reload request, it first reads the stored count for that target on the io
 * scheduler and handles the result on the main thread, adding each subscription to a shared
 * CompositeDisposable. Without one, it starts the matching task at once. Each load resets the
 * view's progress indicator, shows it for its own target, and hides it again once the task
 * finishes or fails. onStop clears the count subscriptions, disposes the photo and video tasks and
 * hides the indicator.
 */
package code.ui.analysis

import code.data.adapters.analys.AnalysisTarget
import code.data.database.fbPhoto.PhotoRepository
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.VideoRepository
import code.jobs.task.GetPhotosTask
import code.jobs.task.GetPostsTask
import code.jobs.task.GetVideosTask
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Tools
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AnalysisPresenter(private val postsTask: GetPostsTask,
                        private val videosTask: GetVideosTask,
                        private val photosTask: GetPhotosTask,
                        private val postRepo: PostRepository,
                        private val videoRepo: VideoRepository,
                        private val photoRepo: PhotoRepository) : BasePresenter<AnalysisContract.View>(), AnalysisContract.Presenter {
    val logTag: String = AnalysisPresenter::class.java.simpleName
    /**
     * Holds only the count subscriptions; onStop calls clear rather than dispose, so the same
     * container accepts new subscriptions after a later attach.
     */
    private var disposables = CompositeDisposable()

    override fun onViewAttached() {
        super.onViewAttached()

        // Attaching always passes true, so the first load goes through the count check instead of
        // starting a task directly.
        this.loadContent(true)
    }

    override fun onStop() {
        // Clearing disposes any pending count query, so its consumer no longer runs after the
        // screen has stopped.
        disposables.clear()

        photosTask.dispose()
        videosTask.dispose()

        // Passing a null target with false hides whatever indicator is showing.
        view.hideSbAnalysis(null, false)

        super.onStop()
    }

    /**
     * needReload true leads to a count check that may start the task; false starts it
     * unconditionally. Any target other than POST or PHOTO, VIDEO included, takes the video
     * branch.
     */
    override fun loadContent(needReload: Boolean) {
        Tools.log(logTag, "loadContent()")
        val target = view.analysisTarget
        when (target) {
            AnalysisTarget.POST -> {
                if (needReload) {
                    tryStartPostsTask()
                } else {
                    this.loadPosts()
                }
            }
            AnalysisTarget.PHOTO -> {
                if (needReload) {
                    tryStartPhotosTask()
                } else {
                    this.loadPhotos()
                }
            }
            else -> {
                if (needReload) {
                    tryStartVideosTask()
                } else {
                    this.loadVideos()
                }
            }
        }
    }

    // Reloads only when forced by preferences or when nothing is stored yet
    private fun tryStartPostsTask() {
        Tools.log(logTag, "tryStartPostsTask()")

        // For example, a count of 0 with the preference off starts loadPosts, while a count of 5
        // with the preference off does nothing and shows no indicator. A null count triggers
        // nothing unless the preference is set.
        disposables.add(postRepo.countAllPosts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { count -> if (Preferences.needUpdatePosts() || count != null && count.toLong() == 0L) loadPosts() }))
    }

    private fun tryStartPhotosTask() {
        Tools.log(logTag, "tryStartPhotosTask()")

        // Same rule as for posts, using the photo count and the photo update preference.
        disposables.add(photoRepo.countAllPhotos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { count -> if (Preferences.needUpdatePhotos() || count != null && count.toLong() == 0L) loadPhotos() }))
    }

    private fun tryStartVideosTask() {
        Tools.log(logTag, "tryStartVideosTask()")

        // Same rule as for posts, using the video count and the video update preference.
        disposables.add(videoRepo.countVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { count -> if (Preferences.needUpdateVideos() || count != null && count.toLong() == 0L) loadVideos() }))
    }

    /**
     * Disposes the video task before running posts, and resets the indicator before showing it for
     * POST.
     */
    private fun loadPosts() {
        videosTask.dispose()

        view.hideSbAnalysis(null, false)
        view.showSbAnalysis(AnalysisTarget.POST)
        this.startPostsTask({ view.hideSbAnalysis(AnalysisTarget.POST, true) })
    }

    private fun loadPhotos() {
        // Disposes the video task, then passes the view's analysisTitle as the album id for the
        // photo task.
        videosTask.dispose()

        view.hideSbAnalysis(null, false)
        view.showSbAnalysis(AnalysisTarget.PHOTO)
        this.startPhotoTask(view.analysisTitle, { view.hideSbAnalysis(AnalysisTarget.PHOTO, true) })
    }

    private fun loadVideos() {
        // Disposes the photo task before starting videos, the opposite pairing of loadPhotos.
        photosTask.dispose()

        view.hideSbAnalysis(null, false)
        view.showSbAnalysis(AnalysisTarget.VIDEO)
        this.startVideoTask(view.analysisTitle, { view.hideSbAnalysis(AnalysisTarget.VIDEO, true) })
    }

    /**
     * onFinally runs from both the success and the error consumer, so the indicator is hidden
     * whichever way the task ends.
     */
    private fun startPostsTask(onFinally: (() -> Unit)?) {
        Tools.logE(logTag, "startPostsTask()")
        postsTask.runWithErrorHandler(null,
                io.reactivex.functions.Consumer {
                    onFinally?.invoke()
                },
                io.reactivex.functions.Consumer { e ->
                    Tools.logE(logTag, "!!ERROR postsTask", e)
                    onFinally?.invoke()
                })
    }

    private fun startPhotoTask(albumId: String, onFinally: (() -> Unit)?) {
        Tools.log(logTag, "startPhotoTask()")

        photosTask.runWithErrorHandler(albumId,
                io.reactivex.functions.Consumer {
                    onFinally?.invoke()
                },
                io.reactivex.functions.Consumer { e ->
                    Tools.logE(logTag, "!!ERROR photosTask", e)
                    onFinally?.invoke()
                })
    }

    private fun startVideoTask(albumId: String, onFinally: (() -> Unit)?) {
        Tools.log(logTag, "startVideoTask()")

        videosTask.runWithErrorHandler(null,
                io.reactivex.functions.Consumer { onFinally?.invoke() },
                io.reactivex.functions.Consumer { e ->
                    Tools.logE(logTag, "!!ERROR videosTask", e)
                    onFinally?.invoke()
                })
    }
}
