/*
 * Shows one order at a time and lets the user like it, skip it, refresh or open its link, passing
 * each choice to the presenter, which answers by calling back into this view. The presenter sends
 * the next order through showOrder, which keeps it as currentOrder and counts it. The like and
 * skip buttons then act on that stored order through next. After a photo is shown, controls come
 * back either when the image loader reports success or failure, or after a one second timer,
 * whichever comes first. Snackbars offer a skip or a retry when an action fails, and analytics
 * events are sent for the screen and for each reported action.
 */
package code.ui.main.section.followers.item.play

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.view.View
import code.data.Order
import code.di.PresenterComponent
import code.ui.base.PresenterFragment
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.ILikesView
import code.utils.interfaces.TabView
import code.utils.loadImage
import code.utils.managers.ManagerAds
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_play_followers.*
import shag.vmore.R

@SuppressLint("ValidFragment")
class FollowersPlayFragment : PresenterFragment(), FollowersPlayContract.View, TabView {
    override val logTag = FollowersPlayFragment::class.java.simpleName
    private val layoutResId = R.layout.fragment_play_followers
    override val layoutId: Int get() = layoutResId

    /**
     * Delay for the fallback that re-enables controls when the image loader has not called back
     * yet.
     */
    private var delayMillis: Long = 1000

    private val handler = Handler()
    private val enableControlsTask = Runnable {
        Tools.log(logTag, "showPhoto enableControls")
        enableControls(true, 0)
    }

    /**
     * Both callbacks return false, so the image loader still puts the result or the error image
     * into the view itself.
     */
    private val loadImageListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            enableControls(true, 0)
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            enableControls(true, 0)
            return false
        }
    }

    private var likesView: ILikesView? = null

    @Inject
    override lateinit var presenter: FollowersPlayContract.Presenter

    private var currentOrder: Order? = null
    private var shownCount = 0

    companion object {
        /**
         * likesView is set only on this path, so an instance built by the system starts without it
         * until onAttach.
         */
        fun newInstance(likesView: ILikesView): FollowersPlayFragment {
            val fragment = FollowersPlayFragment()
            fragment.likesView = likesView
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Recreated by the system, the page gets its listener back from the section that holds it.
        if (likesView == null) likesView = parentFragment as? ILikesView
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        playSwipe.setOnRefreshListener {
            presenter.startPlay()
        }
        playUpdate.setOnClickListener {
            presenter.startPlay()
        }
        playSkip.setOnClickListener {
            next(false)
        }
        playLike.setOnClickListener {
            next(true)
        }
        line.setOnClickListener {
            if (getContext() != null) {
                Tools.openUrl(getContext()!!, link_text.text.toString())
            }
        }
    }

    override fun enableControls(enable: Boolean, delayMillis: Int) {
        // While controls are off, the swipe spinner is shown, so the refresh indicator and button
        // state always move together.
        playSwipe?.isRefreshing = !enable
        clPanelButton?.isEnabled = enable
        playLike?.isEnabled = enable
    }

    private fun next(isLike: Boolean) {
        Tools.logE(logTag, "next($isLike)")

        // With bonus ads allowed, every 15th shown order closes play first. E.g. shownCount 15 or
        // 30 triggers it, while 0 never does. The like or skip below still runs afterwards.
        if (ManagerAds.isBonusAdsAllowed() && shownCount > 0 && shownCount % 15 == 0) {
            presenter.closePlay()
        }

        // With nothing shown yet, either button starts play instead of acting on an order.
        if (currentOrder == null) {
            presenter.startPlay()
        } else {
            if (isLike) presenter.playOrder(currentOrder!!) else
                presenter.stopOrder(currentOrder!!)
        }
    }

    override fun showLoading() {
        try {
            // The Skip action moves on as the skip button would. If the activity or its content
            // view is missing, a toast is shown instead.
            Snackbar.make(activity!!.findViewById(android.R.id.content), getString(R.string.message_error_already_subscribe), Snackbar.LENGTH_LONG)
                .setAction(R.string.text_btn_skip_friend_question) { v ->
                    next(false)
                }.show()
        } catch (e: Throwable) {
            Tools.showToast(getString(R.string.message_error_and_retry), false)
        }
    }

    override fun closeScreen() {
        Tools.logE(logTag, "showEmpty()")
        setVisibilityContent(false)
        enableControls(true, 0)
    }

    private fun setVisibilityContent(isVisible: Boolean) {
        Tools.logE(logTag, "setVisibilityContent($isVisible)")
        if (isVisible) {
            playContent.visibility = View.VISIBLE
            playEmpty.visibility = View.GONE
        } else {
            playContent.visibility = View.GONE
            playEmpty.visibility = View.VISIBLE
        }
    }

    private fun showPhoto(order: Order) {
        Tools.logE(logTag, "setVisibilityContent($order)")
        setVisibilityContent(true)
        videoContent.visibility = View.GONE
        postContent.visibility = View.GONE
        emptyContent.visibility = View.GONE
        imageContent.visibility = View.VISIBLE

        handler.postDelayed(enableControlsTask, delayMillis)
        // The objectId is formatted with %d, so it has to be an integral number. Controls come
        // back from the listener or from the timer posted above.
        loadImage(activity!!, String.format("http://graph.facebook.com/%d/picture?type=square&width=720", order.objectId), imageContent, loadImageListener)
    }

    private fun buildPostUrl(order: Order): String {
        return "https://mbasic.facebook.com/${order.objectId}"
    }

    override fun showOrder(order: Order) {
        Tools.logE(logTag, "showNext()")
        // This is counted here so the 15-post check in next sees it.
        shownCount++
        currentOrder = order
        // The line click handler opens this same text as a URL.
        link_text.text = buildPostUrl(order)
        showPhoto(order)
    }

    override fun showOrderDetails(order: Order) {
        Tools.logE(logTag, "errorSetLike($order)")
        try {
            // Retry plays the very order that failed, not whatever currentOrder is by then.
            Snackbar.make(activity!!.findViewById(android.R.id.content), getString(R.string.message_error_and_retry), Snackbar.LENGTH_LONG)
                .setAction(R.string.btn_retry) { v ->
                    presenter.playOrder(order)
                }.show()
        } catch (e: Throwable) {
            Tools.showToast(getString(R.string.message_error_and_retry), false)
        }
    }

    override fun showTitledMessage(action: String, label: String) {
        try {
            val bundle = Bundle()
            bundle.putString("screenName", ScreenName.instance.followersPlay)
            bundle.putString("category", Category.instance.event)
            bundle.putString("label", label)

            // Failures while tracking are swallowed, so analytics never interrupts the screen.
            Tools.trackEvent(activity?.application, null, action, bundle)
        } catch (e: Throwable) {
        }
    }

    override fun onShow() {
        Tools.log(logTag, "onShow()")
        try {
            // The tab can be shown before injection has set the presenter, and then nothing
            // starts.
            if (::presenter.isInitialized) {
                presenter.startPlay()
                Tools.trackEvent(activity?.application, activity, Action.instance.openAction, Bundle().apply {
                    putString("screenName", ScreenName.instance.followersPlay)
                    putString("category", Category.instance.screen)
                    putString("label", ScreenName.instance.followersPlay)
                })
            }
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "!!ERROR onShow()", e)
        }
    }

    /**
     * Returns the hosting activity, which is null while the fragment is detached.
     */
    override fun getContext(): Activity? = activity

    override fun getTitle(): String = ""
}
