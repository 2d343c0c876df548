/*
 * Loads the posts, photos or videos of one analysis from the matching repository and turns each
 * into a PopularityItem whose like, comment and share counts are set against totals from a
 * StatCounter. It then sorts the items and passes them to the view. Attaching the view starts the
 * load chosen by view.analysisTarget. Each repository query runs on the io scheduler and delivers
 * its result on the main thread. Every subscription goes into one CompositeDisposable that onStop
 * clears, and a result is shown only if the view's target still matches the kind that was loaded.
 */
package code.ui.analysis.item

import code.data.StatCounter
import code.data.adapters.analys.Analysis
import code.data.adapters.analys.AnalysisTarget
import code.data.adapters.analys.PopularityItem
import code.data.adapters.analys.PopularityItemInfo
import code.data.database.fbPhoto.Photo
import code.data.database.fbPhoto.PhotoRepository
import code.data.database.fbPost.Post
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.Video
import code.data.database.fbVideo.VideoRepository
import code.ui.base.BasePresenter
import code.utils.Tools

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

/**
 * Holds one repository per content kind; each attach queries only the repository that matches the
 * view's current target.
 */
class AnalysisItemPresenter(private val postRepository: PostRepository,
                            private val videoRepository: VideoRepository,
                            private val photoRepository: PhotoRepository)
    : BasePresenter<AnalysisItemContract.View>(), AnalysisItemContract.Presenter {

    val logTag = AnalysisItemPresenter::class.java.simpleName
    /**
     * Cleared rather than disposed in onStop, so the same container still accepts the
     * subscriptions added by a later onViewAttached.
     */
    private var disposable = CompositeDisposable()

    // Sorts by like count, highest first; a missing item counts as 0
    private val likeComparator = Comparator<PopularityItemInfo> { p1, p2 ->
        val first = (p1.model as PopularityItem?)?.likeCount ?: 0
        val second = (p2.model as PopularityItem?)?.likeCount ?: 0
        // For example, first 5 and second 2 returns -1, so the item with 5 likes sorts ahead of
        // the one with 2.
        if (first > second) {
            -1
        } else if (first < second) {
            1
        } else {
            0
        }
    }

    // Sorts by reply count, highest first; a missing item counts as 0
    private val replyComparator = Comparator<PopularityItemInfo> { p1, p2 ->
        val first = (p1.model as PopularityItem?)?.commentsCount ?: 0
        val second = (p2.model as PopularityItem?)?.commentsCount ?: 0
        if (first > second) {
            -1
        } else if (first < second) {
            1
        } else {
            0
        }
    }

    /**
     * Starts a fresh load on every attach, reading the target and id from the view at that moment.
     */
    override fun onViewAttached() {
        loadForTarget()
    }

    override fun onStop() {
        // Disposes in-flight queries before the base stop runs, so no subscriber calls into the
        // view after it has stopped.
        disposable.clear()
        super.onStop()
    }

    private fun loadForTarget() {
        // Any target other than POST or PHOTO, VIDEO included, is loaded as videos.
        when (view.analysisTarget) {
            AnalysisTarget.POST -> loadPosts(view.analysisId)
            AnalysisTarget.PHOTO -> loadPhotos(view.analysisId)
            else -> loadVideos(view.analysisId)
        }
    }

    private fun loadPosts(id: Long) {
        disposable.add(postRepository.getPostWrappers(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postList ->
                    val posts = mutableListOf<Post>();
                    for (wrapper in postList) {
                        // Copies the wrapper's firstUser onto its post before collecting it;
                        // wrappers with no post are skipped, so an empty or all-empty result still
                        // reaches buildPostItems as an empty list.
                        wrapper.post?.user = wrapper.firstUser
                        wrapper.post?.let {
                            posts.add(it)
                        }
                    }
                    // The target is read again when the result arrives; if the view has switched
                    // away from POST while the query ran, the posts are dropped.
                    if (view.analysisTarget == AnalysisTarget.POST) {
                        buildPostItems(posts)
                    }
                }, { throwable -> Tools.logE(logTag, "!!ERROR getPosts()", throwable) }))
    }

    private fun loadVideos(id: Long) {
        disposable.add(videoRepository.getVideos(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ videoList ->
                    val videos = mutableListOf<Video>();
                    for (wrapper in videoList) {
                        // Same shaping as for posts: the first user is attached and videos missing
                        // from their wrapper are skipped.
                        wrapper.video?.user = wrapper.firstUser
                        wrapper.video?.let {
                            videos.add(it)
                        }
                    }
                    if (view.analysisTarget == AnalysisTarget.VIDEO) {
                        buildVideoItems(videos)
                    }
                }, { throwable -> Tools.logE(logTag, "!!ERROR getVideos()", throwable) }))
    }

    private fun loadPhotos(id: Long) {
        disposable.add(photoRepository.getPhotoWrappers(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ photoList ->
                    val photos = mutableListOf<Photo>();
                    for (wrapper in photoList) {
                        // Same shaping as for posts: the first user is attached and photos missing
                        // from their wrapper are skipped.
                        wrapper.photo?.user = wrapper.firstUser
                        wrapper.photo?.let {
                            photos.add(it)
                        }
                    }
                    if (view.analysisTarget == AnalysisTarget.PHOTO) {
                        buildPhotoItems(photos)
                    }
                }, { throwable -> Tools.logE(logTag, "!!ERROR getPhotos()", throwable) }))
    }

    private fun buildPostItems(posts: List<Post>) {
        // Counts once over the whole list; its like, comment and share totals become the second
        // argument of every item's stats call below.
        val postCounter = StatCounter<Post>().count(posts)
        val infoItems = ArrayList<PopularityItemInfo>()

        val likeMax = postCounter.likesCounter
        val commentMax = postCounter.commentsCounter
        val repostMax = postCounter.sharesCounter

        // One item per post, in list order; each set...Stats call returns the item, so the three
        // calls chain onto the new PopularityItem.
        for (post in posts) {
            // todo title name album
            val item: PopularityItem = PopularityItem(post.id, post.datePostedText, "title Album (not implemented)", post.picture)
                    .setCommentsStats(post.commentsCounter, commentMax)
                    .setLikeStats(post.likesCounter, likeMax)
                    .setRepostsStats(post.sharesCounter, repostMax)
            infoItems.add(PopularityItemInfo(item))
        }
        sortAndShow(infoItems)
    }

    private fun buildVideoItems(videos: List<Video>) {
        // Same scoring as buildPostItems, with the totals taken over the videos.
        val videoCounter = StatCounter<Video>().count(videos)
        val infoItems = ArrayList<PopularityItemInfo>()

        val likeMax = videoCounter.likesCounter
        val commentMax = videoCounter.commentsCounter
        val repostMax = videoCounter.sharesCounter

        for (video in videos) {
            // todo title name album
            val item: PopularityItem = PopularityItem(video.id, video.datePostedText, "title Album (not implemented)", video.picture)
                    .setCommentsStats(video.commentsCounter, commentMax)
                    .setLikeStats(video.likesCounter, likeMax)
                    .setRepostsStats(video.sharesCounter, repostMax)
            infoItems.add(PopularityItemInfo(item))
        }
        sortAndShow(infoItems)
    }

    private fun buildPhotoItems(photos: List<Photo>) {
        // Same scoring as buildPostItems, with the totals taken over the photos.
        val photoCounter = StatCounter<Photo>().count(photos)
        val infoItems = ArrayList<PopularityItemInfo>()

        val likeMax = photoCounter.likesCounter
        val commentMax = photoCounter.commentsCounter
        val repostMax = photoCounter.sharesCounter

        for (photo in photos) {
            // todo title name album
            val item: PopularityItem = PopularityItem(photo.id, photo.datePostedText, "title Album (not implemented)", photo.picture)
                    .setCommentsStats(photo.commentsCounter, commentMax)
                    .setLikeStats(photo.likesCounter, likeMax)
                    .setRepostsStats(photo.sharesCounter, repostMax)
            infoItems.add(PopularityItemInfo(item))
        }
        sortAndShow(infoItems)
    }

    private fun sortAndShow(infoItems: ArrayList<PopularityItemInfo>) {
        // MOST_INTERESTING orders by likes, and any other analysis orders by comment count.
        // Collections.sort is stable, so likes of 3, 7, 7 become 7, 7, 3 with the two 7s kept in
        // their loaded order.
        if (view.getAnalysis() == Analysis.MOST_INTERESTING) {
            Collections.sort(infoItems, likeComparator)
        } else {
            Collections.sort(infoItems, replyComparator)
        }
        // The sorted list is handed over even when it is empty.
        view.showPopularityItems(infoItems)
    }
}
