/*
 * Drives a likes content screen: it loads paged photos, videos or posts, resolves links into
 * orderable items, and places like orders for them through the API. Each user action disables the
 * view's controls, runs one injected task with an error handler, and re-enables the controls in
 * both the success and the failure callbacks before updating the view. Background tasks are
 * disposed through cancelTasks, and order requests are collected in a CompositeDisposable. These
 * two groups are released separately: tasks on destroy or when a new load starts, order requests
 * on stop.
 */
package code.ui.main.section.likes.item.content

import android.annotation.SuppressLint
import code.data.AlbumData
import code.data.ContentType
import code.data.Orderable
import code.jobs.task.GetPostsTask
import code.jobs.task.GetVideosTask
import code.jobs.task.JsoupTask
import code.jobs.task.likes.ChangePrivateTask
import code.jobs.task.likes.CheckCanChangeAccessTask
import code.jobs.task.likes.CheckProfilePublicTask
import code.jobs.task.likes.GetAlbumsTask
import code.jobs.task.likes.GetLinkTask
import code.jobs.task.likes.GetPhotosByAlbumTask
import code.jobs.task.likes.SetProfilePublicTask
import code.network.api.Api
import code.network.api.ClientException
import code.network.api.PagingResponse
import code.network.api.base.applyAsyncSchedulers
import code.network.parser.Parser
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.RequestBody
import org.json.JSONObject
import shag.vmore.R

/**
 * The nine tasks are owned by this presenter and disposed together by cancelTasks; api is used
 * only for creating like orders.
 */
class LikesContentPresenter(
        private val photosTask: GetPhotosByAlbumTask,
        private val postsTask: GetPostsTask,
        private val videoTask: GetVideosTask,
        private val linkTask: GetLinkTask,
        private val albumsTask: GetAlbumsTask,
        private val checkProfilePublicTask: CheckProfilePublicTask,
        private val setProfilePublicTask: SetProfilePublicTask,
        private val changePrivateTask: ChangePrivateTask,
        private val checkCanChangeAccessTask: CheckCanChangeAccessTask,
        private val api: Api)
    : BasePresenter<LikesContentContract.View>(), LikesContentContract.Presenter {
    /**
     * Remembers the last requested content type so loadContent can tell a type switch from a
     * request for the next page.
     */
    private var currentType: ContentType? = null
    /**
     * Stays null until setCurrentAlbum runs, so a photo load before then passes a null album id as
     * the task target.
     */
    private var album: AlbumData? = null
    private val tag = LikesContentPresenter::class.java.simpleName
    /**
     * Holds only createOrder subscriptions; cancelTasks does not touch it.
     */
    private var disposables = CompositeDisposable()

    /**
     * clear() rather than dispose() keeps the container usable, so orders placed after the screen
     * restarts are still tracked.
     */
    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    /**
     * Disposes every task but leaves pending order requests to onStop.
     */
    override fun onDestroy() {
        cancelTasks()
    }

    /**
     * Returns the album stored by setCurrentAlbum, or a new placeholder until one is stored.
     */
    override fun getCurrentAlbum(): AlbumData = album ?: AlbumData(Res.getString(R.string.label_text_content_download_album), "loadingAlbum")

    /**
     * Loading page 1 here also cancels whatever task was running, because loadContent treats page
     * 1 as a fresh start.
     */
    override fun setCurrentAlbum(albumData: AlbumData) {
        album = albumData
        view.showTitle(albumData.name)
        loadContent(ContentType.PHOTO, 1)
    }

    override fun loadNextPage() {
        view.enableControls(false)
        // Runs the albums task with argument 0 and hands its result to showAlbums; a failure also
        // hides the loading indicator.
        albumsTask.runWithErrorHandler(0, Consumer {
            view.enableControls(true)
            view.showAlbums(it)
        }, Consumer {
            view.enableControls(true)
            view.hideLoading()
        })
    }

    override fun loadContent(type: ContentType, page: Int) {
        // A type switch or page 1 cancels running tasks. For example, PHOTO page 3 followed by
        // VIDEO page 2 cancels them, but PHOTO page 2 after PHOTO page 1 keeps them.
        if (type != currentType || page == 1) {
            cancelTasks()
        }
        // Set even for types with no branch below, so a later call with a handled type counts as a
        // switch.
        currentType = type
        when (type) {
            ContentType.PHOTO -> requestPage(photosTask.setTarget(album?.albumId), page)
            ContentType.VIDEO -> requestPage(videoTask, page)
            ContentType.POST -> requestPage(postsTask, page)
            else -> {
            }
        }
    }

    override fun openAlbum(url: String) = requestLink(linkTask, url)

    /**
     * Places a like order only when the public-profile check returns true. A false result just
     * shows the count again, and a failed check offers an action that reruns this whole method.
     */
    override fun toggleLike(orderable: Orderable, count: Int?) {
        view.enableControls(false, 99)
        checkProfilePublicTask.runWithErrorHandler("", Consumer {
            view.enableControls(true, 99)
            if (it) {
                createOrder(orderable, count)
            } else {
                view.showOrderableCount(orderable, count)
            }
        }, Consumer {
            view.enableControls(true, 99)
            view.showOrderableAction(orderable, count,
                    R.string.text_error_check_profile_public) { toggleLike(orderable, count) }
        })
    }

    /**
     * Follows the same flow as toggleLike, but it makes the profile public instead of only
     * checking it. Both a false result and an error lead to showOrderError.
     */
    override fun deleteItem(orderable: Orderable, count: Int?) {
        view.enableControls(false)
        setProfilePublicTask.runWithErrorHandler(true, Consumer {
            view.enableControls(true)
            if (it) {
                createOrder(orderable, count)
            } else {
                showOrderError(orderable, count)
            }
        }, Consumer {
            view.enableControls(true)
            showOrderError(orderable, count)
        })
    }

    override fun selectItem(post: Orderable) {
        view.enableControls(false)
        // On failure the item's link is shown as a message instead of a linked item.
        checkCanChangeAccessTask.runWithErrorHandler(post, Consumer {
            view.enableControls(true)
            view.showLinkedItem(it)
        }, Consumer {
            view.enableControls(true)
            view.showMessage(post.link)
        })
    }

    override fun changeTitle(url: String, getTypeLink: String) {
        view.enableControls(false)
        // Both strings travel to the task as one array, in the order url and then type.
        changePrivateTask.runWithErrorHandler(arrayOf(url, getTypeLink), Consumer {
            view.enableControls(true)
            view.hideKeyboard()
            view.showOrderable(it)
        }, Consumer {
            view.enableControls(true)
            view.showMessage(url)
        })
    }

    override fun buildUrl(url: String): String = Parser.resolveMainUrl(url)

    private fun requestLink(task: GetLinkTask, url: String) {
        // Cancels all running tasks first, so a page load still in flight cannot update the view
        // after the link result.
        cancelTasks()
        view.enableControls(false)
        task.runWithErrorHandler(url, Consumer<Orderable?> {
            view.enableControls(true)
            when {
                it == null -> {
                }
                // a non-public item that belongs to another user closes the view
                !it.isOrderable() && it.ownerId != Preferences.getUserId() -> view.finishView()
                else -> view.showOrderable(it)
            }
        }, Consumer {
            view.enableControls(true, 1)
        })
    }

    private fun requestPage(task: JsoupTask<Int?, PagingResponse<IFlexible<*>>>, page: Int) {
        view.enableControls(false)
        task.runWithErrorHandler(page, Consumer {
            view.enableControls(true)
            // The first-page flag comes from the response's own page number, so only a response
            // for page 1 passes true.
            view.showContentItems(it.page == 1, it.list)
        }, Consumer {
            view.enableControls(true, 1)
        })
    }

    /**
     * The offered action restores the shown count instead of retrying the order.
     */
    private fun showOrderError(orderable: Orderable, count: Int?) {
        view.showOrderableAction(orderable, count,
                R.string.text_error_change_profile_public) { view.showOrderableCount(orderable, count) }
    }

    @SuppressLint("CheckResult")
    private fun createOrder(orderable: Orderable, count: Int?) {
        // Orders are not cancelled by cancelTasks, so a reply can still arrive after a content
        // switch; only onStop drops them.
        disposables.add(api.createOrderLike(buildOrderBody(orderable, count))
                .applyAsyncSchedulers()
                .subscribe({
                    response ->

                    response.data?.balance?.likes?.let { Preferences.setCoinsForLikes(it) }
                    if (response.data?.order != null) {
                        view.enableControls(true, 99)
                        view.showBalance(response.data?.balance?.likes)
                    } else {
                        view.enableControls(true, 99)
                        view.showSnackbar(Res.getString(R.string.message_error_and_retry))
                    }
                }, {
                    error ->

                    view.enableControls(true, 99)
                    // Only a ClientException with code 101 shows the not-enough-likes dialog;
                    // every other error just re-enables the controls.
                    val errorCode = (error as? ClientException)?.code
                    when (errorCode) {
                        101 -> view.showNotEnoughLikesDialog()
                    }
                }))
    }

    /**
     * The item's own fields, the author as user_id. A null count is passed to
     * JSONObject.put as a null value, which drops "order_count" from the body instead of writing
     * null.
     */
    private fun buildOrderJson(orderable: Orderable, count: Int?): String = JSONObject().apply {
        put("user_id", orderable.ownerId)
        put("order_count", count)
        put("object_id", orderable.id)
        put("object_text", orderable.message)
        put("object_img", orderable.picture)
        put("object_type", orderable.contentType.code)
        put("object_url", orderable.link)
        put("object_time", orderable.datePostedText)
    }.toString()

    /**
     * Wraps the JSON text from buildOrderJson into the body sent by createOrder.
     */
    private fun buildOrderBody(orderable: Orderable, count: Int?): RequestBody =
            Tools.jsonToRequestBody(buildOrderJson(orderable, count))

    /**
     * Disposes all nine tasks but leaves the CompositeDisposable, and therefore running orders,
     * untouched.
     */
    private fun cancelTasks() {
        photosTask.dispose()
        postsTask.dispose()
        videoTask.dispose()
        linkTask.dispose()
        albumsTask.dispose()
        checkProfilePublicTask.dispose()
        setProfilePublicTask.dispose()
        changePrivateTask.dispose()
        checkCanChangeAccessTask.dispose()
    }

}
