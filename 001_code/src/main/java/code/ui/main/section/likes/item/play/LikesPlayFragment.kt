/*
 * A tab page that shows one order at a time as a post, video, photo or empty placeholder, and lets
 * the user like or skip it by passing each choice to an injected presenter. The presenter is
 * attached in setupViews and restarted when the tab is shown, pulled to refresh or the update
 * button is tapped. It reports back through showOrder, showEmptyState, updateOrder, hideEmptyState
 * and enableControls. Controls come back on when the Glide image request ends, or at once when no
 * image is loaded. currentOrder and shownCount record what has been shown, and next uses them to
 * choose between like, unlike, stopping the presenter and restarting it.
 */
package code.ui.main.section.likes.item.play

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import code.data.ContentType
import code.data.Order
import code.di.PresenterComponent
import code.ui.base.PresenterFragment
import code.ui.widget.SquareImageView
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.ILikesView
import code.utils.interfaces.TabView
import code.utils.managers.ManagerAds
import code.utils.loadImage

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import javax.inject.Inject

@SuppressLint("ValidFragment")
class LikesPlayFragment : PresenterFragment(), LikesPlayContract.View, TabView {

    /**
     * Filled by newInstance, or by onAttach from the parent fragment when it is still null.
     */
    private var listener: ILikesView? = null

    @Inject
    override lateinit var presenter: LikesPlayContract.Presenter

    override val layoutId: Int
        get() = shag.vmore.R.layout.fragment_play_likes

    /**
     * Last order passed to showOrder; while null, next restarts the presenter instead of sending a
     * like or unlike.
     */
    private var currentOrder: Order? = null
    /**
     * Incremented once per showOrder call and never reset; next checks it for multiples of 15.
     */
    private var shownCount = 0
    private var delay: Long = 1000L

    /**
     * Returns the host activity, so requireContext elsewhere fails exactly when no activity is
     * attached.
     */
    override fun getContext(): Context? {
        return activity
    }

    override fun getHostActivity(): Activity? {
        return activity
    }

    override val logTag: String get() = javaClass.simpleName

    companion object {
        /**
         * The listener goes straight into a field rather than the arguments bundle, so a
         * system-recreated instance starts without it.
         */
        fun newInstance(listener: ILikesView): LikesPlayFragment {
            val fragment = LikesPlayFragment()
            fragment.listener = listener
            return fragment
        }
    }

    /**
     * Swipe-to-refresh and the update button both restart the presenter; skip reports an unlike
     * and like reports a like, both through next.
     */
    override fun onViewRestored(restoredView: View, savedInstanceState: Bundle?) {
        super.onViewRestored(restoredView, savedInstanceState)
        view!!.findViewById<SwipeRefreshLayout>(code.R.id.playSwipe).setOnRefreshListener {
            presenter.start()
        }
        view!!.findViewById<ImageView>(code.R.id.playUpdate).setOnClickListener {
            presenter.start()
        }
        view!!.findViewById<ImageView>(code.R.id.playSkip).setOnClickListener {
            next(false)
        }
        view!!.findViewById<ImageView>(code.R.id.playLike).setOnClickListener {
            // The shown image is replaced with the avatar drawable before the like is sent.
            view!!.findViewById<ImageView>(code.R.id.imageContent).setImageResource(shag.vmore.R.drawable.ic_avatar)
            next(true)
        }
        view!!.findViewById<LinearLayout>(code.R.id.line).setOnClickListener {
            val activity = getHostActivity()
            if (activity != null) {
                // The URL is whatever showOrder last wrote into link_text, taken from
                // order.objectUrl.
                val url = view!!.findViewById<TextView>(code.R.id.link_text).text.toString()
                Tools.openUrl(activity, url)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Recreated by the system, the page gets its listener back from the section that holds it.
        if (listener == null) listener = parentFragment as? ILikesView
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        // Attaching here gives the presenter this view before onShow calls start.
        presenter.attach(this)
    }

    /**
     * progressPercent is only logged. The spinner runs whenever controls are disabled, because
     * isRefreshing is set to !enable.
     */
    override fun enableControls(enable: Boolean, progressPercent: Int) {
        Tools.logE(logTag, "enableControls($enable, $progressPercent)")
        view?.findViewById<SwipeRefreshLayout>(code.R.id.playSwipe)?.isRefreshing = !enable
        view?.findViewById<ConstraintLayout>(code.R.id.clPanelButton)?.isEnabled = enable
        view?.findViewById<ImageView>(code.R.id.playLike)?.isEnabled = enable
    }

    /**
     * Types other than POST, VIDEO and PHOTO get the empty placeholder, and controls are
     * re-enabled directly because no image load will reach imageListener.
     */
    override fun showOrder(order: Order) {
        Tools.logE(logTag, "showNext()")
        shownCount++
        currentOrder = order
        view!!.findViewById<TextView>(code.R.id.link_text).text = order.objectUrl
        when (order.objectType) {
            ContentType.POST -> showPost(order)
            ContentType.VIDEO -> showVideo(order)
            ContentType.PHOTO -> showPhoto(order)
            else -> {
                showEmptyPost(order)
                enableControls(true, 0)
            }
        }
    }

    /**
     * Shows a long Snackbar whose retry action calls likeOrder with this same order. If there is
     * no activity or the Snackbar cannot be built, a toast with the same message is shown instead.
     */
    override fun updateOrder(order: Order) {
        Tools.logE(logTag, "errorSetLike($order)")
        try {
            val activity = requireActivity()
            Snackbar
                    .make(activity.findViewById(android.R.id.content), getString(shag.vmore.R.string.message_error_and_retry), Snackbar.LENGTH_LONG)
                    .setAction(shag.vmore.R.string.btn_retry) { presenter.likeOrder(order) }
                    .show()
        } catch (e: Throwable) {
            Tools.showToast(getString(shag.vmore.R.string.message_error_and_retry), false)
        }

    }

    /**
     * Shows the already-liked message with an action that skips via next(false). The toast
     * fallback uses the retry message rather than the already-liked one.
     */
    override fun hideEmptyState() {
        try {
            val activity = requireActivity()
            Snackbar
                    .make(activity.findViewById(android.R.id.content), getString(shag.vmore.R.string.message_error_already_liked), Snackbar.LENGTH_LONG)
                    .setAction(shag.vmore.R.string.text_btn_skip_friend_question) { next(false) }
                    .show()
        } catch (e: Throwable) {
            Tools.showToast(getString(shag.vmore.R.string.message_error_and_retry), false)
        }
    }

    /**
     * Swaps to the playEmpty layout and frees the controls so the user can refresh.
     */
    override fun showEmptyState() {
        Tools.logE(logTag, "showEmpty()")
        setVisibilityContent(false)
        enableControls(true, 0)
    }

    /**
     * The tab can be shown before injection has set the presenter, so start and tracking run only
     * once it is initialized. Any error is logged instead of thrown.
     */
    override fun onShow() {
        Tools.log(logTag, "onShow()")
        try {
            if (this::presenter.isInitialized) {
                presenter.start()
                trackShow()
            }
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "!!ERROR onShow()", e)
        }

    }

    override fun getTitle(): String {
        return ""
    }

    /**
     * Sends an analytics event labelled with params under the event category, with a null
     * activity. Any failure is ignored.
     */
    override fun showMessage(action: String, params: String) {
        try {
            val bundle = Bundle()
            bundle.putString("screenName", ScreenName.instance.likesPlay)
            bundle.putString("category", Category.instance.event)
            bundle.putString("label", params)
            Tools.trackEvent(activity?.application, null, action, bundle)
        } catch (e: Throwable) {
        }

    }

    /**
     * Sends a screen-open event. Application and activity are both null when the fragment is
     * detached.
     */
    private fun trackShow() {
        val application = activity?.application
        val currentActivity = activity
        val action = Action.instance.openAction
        val bundle = Bundle()
        bundle.putString("screenName", ScreenName.instance.likesPlay)
        bundle.putString("category", Category.instance.screen)
        bundle.putString("label", ScreenName.instance.likesPlay)
        Tools.trackEvent(application, currentActivity, action, bundle)
    }

    /**
     * Exactly one of playContent and playEmpty is left visible.
     */
    private fun setVisibilityContent(show: Boolean) {
        Tools.logE(logTag, "setVisibilityContent($show)")
        if (show) {
            view!!.findViewById<RelativeLayout>(code.R.id.playContent).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(code.R.id.playEmpty).visibility = View.GONE
        } else {
            view!!.findViewById<RelativeLayout>(code.R.id.playContent).visibility = View.GONE
            view!!.findViewById<LinearLayout>(code.R.id.playEmpty).visibility = View.VISIBLE
        }
    }

    /**
     * Only imageContent stays visible among the four content views.
     */
    private fun showPhoto(model: Order) {
        Tools.logE(logTag, "setVisibilityContent($model)")
        setVisibilityContent(true)
        view!!.findViewById<ImageView>(code.R.id.videoContent).visibility = View.GONE
        view!!.findViewById<View>(code.R.id.postContent).visibility = View.GONE
        view!!.findViewById<View>(code.R.id.emptyContent).visibility = View.GONE
        view!!.findViewById<ImageView>(code.R.id.imageContent).visibility = View.VISIBLE
        loadImage(requireActivity(), model.objectImg, view!!.findViewById<ImageView>(code.R.id.imageContent), imageListener)
    }

    /**
     * Like showPhoto, but videoContent is also made visible alongside imageContent.
     */
    private fun showVideo(model: Order) {
        Tools.logE(logTag, "showVideo($model)")
        setVisibilityContent(true)
        view!!.findViewById<View>(code.R.id.postContent).visibility = View.GONE
        view!!.findViewById<View>(code.R.id.emptyContent).visibility = View.GONE
        view!!.findViewById<ImageView>(code.R.id.imageContent).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(code.R.id.videoContent).visibility = View.VISIBLE
        loadImage(requireActivity(), model.objectImg, view!!.findViewById<ImageView>(code.R.id.imageContent), imageListener)
    }

    /**
     * A post with both text and image null or blank falls back to the empty placeholder. Otherwise
     * date and body are filled in and the image goes into postPhotoImage.
     */
    private fun showPost(model: Order) {
        Tools.logE(logTag, "showPost($model)")
        setVisibilityContent(true)
        if (model.objectText.isNullOrBlank() && model.objectImg.isNullOrBlank()) {
            showEmptyPost(model)
            enableControls(true, 0)
        } else {
            view!!.findViewById<ImageView>(code.R.id.videoContent).visibility = View.GONE
            view!!.findViewById<ImageView>(code.R.id.imageContent).visibility = View.GONE
            view!!.findViewById<View>(code.R.id.emptyContent).visibility = View.GONE
            view!!.findViewById<View>(code.R.id.postContent).visibility = View.VISIBLE
            view!!.findViewById<View>(code.R.id.postContent).findViewById<TextView>(code.R.id.postDate).text = model.objectTime
            view!!.findViewById<View>(code.R.id.postContent).findViewById<TextView>(code.R.id.postBody).text = model.objectText
            loadImage(requireContext(),
                    model.objectImg,
                    view!!.findViewById<View>(code.R.id.postContent).findViewById<SquareImageView>(code.R.id.postPhotoImage),
                    imageListener)
        }
    }

    /**
     * Shows only the emptyContent block, filled with the order's date.
     */
    private fun showEmptyPost(model: Order) {
        Tools.logE(logTag, "showEmptyPost($model)")
        setVisibilityContent(true)
        view!!.findViewById<ImageView>(code.R.id.videoContent).visibility = View.GONE
        view!!.findViewById<View>(code.R.id.postContent).visibility = View.GONE
        view!!.findViewById<ImageView>(code.R.id.imageContent).visibility = View.GONE
        view!!.findViewById<View>(code.R.id.emptyContent).visibility = View.VISIBLE
        view!!.findViewById<View>(code.R.id.emptyContent).findViewById<TextView>(code.R.id.emptyDateText).text = model.objectTime
    }

    /**
     * Both outcomes re-enable the controls. Returning false lets Glide go on to set the loaded or
     * error drawable on the target as usual.
     */
    private var imageListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            enableControls(true, 0)
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            enableControls(true, 0)
            return false
        }
    }

    /**
     * For example, with ads allowed and shownCount at 15 or 30, presenter.stop() runs but does not
     * return, so the like or unlike below is still sent. At shownCount 0 the check is skipped.
     */
    private fun next(liked: Boolean) {
        Tools.logE(logTag, "next($liked)")
        // Every 15th shown order, if ads are enabled
        if (ManagerAds.isBonusAdsAllowed() && shownCount > 0 && shownCount % 15 == 0) {
            presenter.stop()
        }
        // No order has been shown yet, so there is nothing to like or unlike, and the presenter is
        // started to fetch one.
        if (currentOrder == null) {
            presenter.start()
        } else {
            if (liked) presenter.likeOrder(currentOrder!!)
            else presenter.unlikeOrder(currentOrder!!)
        }
    }
}
