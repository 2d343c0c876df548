/*
 * Shows one section of avowals as a list of FriendAnswerInfo rows, built by newInstance with the
 * section id and name in its arguments and the action listener in a field. The name and id are
 * read from the arguments on first use and cached. Row events from the adapter arrive in
 * onModelAction, which either opens ContainerActivity or asks the presenter to open a closed
 * answer at its adapter position. The presenter reports back through showFriends,
 * showConfirmDialog, showRating and showMessage. Pull-to-refresh and error messages go to the
 * OnActionListener rather than being handled here.
 */
package code.ui.main.section.avowals.item

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import code.R
import code.data.adapters.friend.answer.FriendAnswerInfo
import code.data.database.userAnswer.UserAnswerWrapper
import code.di.PresenterComponent
import code.ui.base.BaseListFragment
import code.ui.container.activity.ContainerActivity
import code.ui.dialogs.LoadingDialog
import code.ui.dialogs.SimpleDialog
import code.utils.Res
import code.utils.Tools

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager

import javax.inject.Inject

import kotlin.math.roundToInt

@SuppressLint("ValidFragment")
class AvowalsFragment : BaseListFragment<FriendAnswerInfo>(), AvowalsContract.View {
    override val logTag = this::class.java.simpleName

    @Inject override lateinit var presenter: AvowalsContract.Presenter

    private var avowalsName: String? = null
    private var sectionId: Int? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Set by newInstance or restored in onAttach; while it is null, swipe refreshes and error
     * messages go nowhere.
     */
    private var actionListener: AvowalsFragment.OnActionListener? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * The name is read from the "AVOWALS_NAME" argument once and then served from the field.
     */
    private fun getAvowalsName(): String? {
        if (avowalsName == null) {
            avowalsName = arguments?.getSerializable("AVOWALS_NAME") as String
        }
        return avowalsName
    }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        swipeRefreshLayout = this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe)
        // The fragment does not reload on its own; a swipe only notifies the listener.
        swipeRefreshLayout?.setOnRefreshListener { actionListener?.onRefresh() }

        adapter?.setNotifyChangeOfUnfilteredItems(true)

        val recyclerView = this.view?.findViewById<RecyclerView>(R.id.list)
        if (recyclerView != null) {
            // Adds 80dp of bottom padding, and with clipping off the rows draw into it, so the
            // last row can scroll up clear of the bottom edge.
            recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, Res.dpToPx(80))
            recyclerView.setClipToPadding(false)
        }
        setEmptyView(1, this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Recreated by the system, the page gets its listener back from the section that holds it.
        if (actionListener == null) actionListener = parentFragment as? AvowalsFragment.OnActionListener
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        // The presenter is attached here, so its callbacks to this view start only after the views
        // are set up.
        presenter.attach(this)
    }

    override fun getTitle(): String {
        return getAvowalsName() ?: ""
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return SmoothScrollLinearLayoutManager(activity)
    }

    fun getFragmentActivity(): FragmentActivity? {
        return activity
    }

    override fun onModelAction(event: Int, model: Any) {
        // Any event other than these two is ignored.
        when (event) {
            118 -> ContainerActivity.open(this, 4)

            115 -> {
                // A model that is not a UserAnswerWrapper also takes the else branch and shows the
                // already-opened toast.
                val userAnswer = model as? UserAnswerWrapper
                if (userAnswer != null &&
                        !userAnswer.isOpen()) {
                    // The presenter is called only when the adapter exists, with the row's position.
                    adapter?.getGlobalPositionOf(FriendAnswerInfo(userAnswer))?.let { index ->
                        presenter.answer(userAnswer, index)
                    }
                } else {
                    Tools.showToast(getString(shag.vmore.R.string.label_already_opened_answer), false)
                }
            }
        }
    }

    /**
     * Returns the section id from the "SECTION_ID" argument, cached after the first read, with 0
     * as the fallback.
     */
    override fun getPosition(): Int? {
        if (sectionId == null) {
            sectionId = arguments?.getSerializable("SECTION_ID") as Int
        }

        return sectionId ?: 0
    }

    override fun showFriends(friends: List<FriendAnswerInfo>) {
        showItems(friends.toMutableList(), friends.size)
    }

    override fun showConfirmDialog(show: Boolean, onErrorCallback: (() -> Unit)?) {
        if (show) {
            // With a callback, cancelling the loading dialog runs it; without one, the dialog is
            // shown with a null title and no callback.
            loadingDialog =
                    if (onErrorCallback != null) {
                        LoadingDialog.show(loadingDialog, beginChildTransaction(), "",
                                object : LoadingDialog.Companion.Callback {
                                    override fun onCancelled() {
                                        onErrorCallback()
                                    }
                                })
                    } else {
                        LoadingDialog.show(loadingDialog, beginChildTransaction(), null, null)
                    }
        } else {
            // Dismisses the dialog last stored in loadingDialog.
            LoadingDialog.dismissDialog(loadingDialog)
        }
    }

    /**
     * The rating is rounded to the nearest whole number for the message, e.g. 2.6 shows as 3. The
     * dialog is built only while the fragment is added, because getString needs an attached
     * context, and any failure is only logged.
     */
    override fun showRating(rating: Double) {
        try {
            if (isAdded) {
                val title = getString(shag.vmore.R.string.text_header_not_enough_coins_dialog)
                val message = getString(shag.vmore.R.string.text_description_not_enough_coins_dialog, rating.roundToInt())
                val first = getString(shag.vmore.R.string.btn_ok_not_enough_coins_dialog)
                val second = getString(shag.vmore.R.string.btn_second_not_enough_coins_dialog)
                SimpleDialog.show(beginChildTransaction(), title, message, first, second,
                        object : SimpleDialog.Callback() {
                            override fun onOk() {
                                activity?.let { ContainerActivity.open(it, 5) }
                            }

                            override fun onSecond() {
                                activity?.let { ContainerActivity.open(it, 4) }
                            }
                        },
                        null, "", false)
            }
        } catch (e: Throwable) {
            Tools.logE(logTag, e.toString())
        }
    }

    override fun showMessage(message: String, onConfirm: (() -> Unit)?) {
        Tools.log(logTag, "showError()")
        handler.sendEmptyMessage(0)
        // The loading dialog is closed before the message is passed on, so the two dialogs never
        // show together.
        showConfirmDialog(false, null)
        // The listener always receives a non-null callback, which does nothing when onConfirm is
        // null.
        actionListener?.onErrorAction(message) { onConfirm?.invoke() }
    }

    interface OnActionListener {
        fun onRefresh()
        fun onErrorAction(messages: String?, callback: () -> Unit)
    }

    companion object {
        /**
         * The listener is stored in a field, not in the arguments, so it does not survive
         * recreation; onAttach recovers it from the parent fragment.
         */
        fun newInstance(sectionId: Int, avowalsName: String, actionListener: AvowalsFragment.OnActionListener): AvowalsFragment {
            val fragment = AvowalsFragment()
            val args = Bundle()
            args.putSerializable("SECTION_ID", sectionId)
            args.putSerializable("AVOWALS_NAME", avowalsName)
            fragment.arguments = args
            fragment.actionListener = actionListener
            return fragment
        }
    }
}
