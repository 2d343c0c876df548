/*
 * Shows the answers that can be sent for one section as a three-column grid, and passes a tapped
 * answer to the screen that owns this page. The section id and display name are stored in the
 * fragment arguments, so they survive recreation. The listener is a plain field, so it is set by
 * newInstance or looked up again in onAttach. setupViews attaches the presenter, which reads the
 * section id through getCount and pushes the matching answers back through showItems. View lookups
 * go through a small per-view cache that is emptied in onDestroyView.
 */
package code.ui.avowals.send.item

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import code.data.adapters.friend.send.answer.FriendAnswerSendInfo
import code.data.database.answer.Answer
import code.di.PresenterComponent
import code.ui.base.BaseContract
import code.ui.base.BaseListFragment
import code.ui.container.activity.ContainerActivity
import code.utils.Preferences
import code.utils.Tools

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager

import java.util.HashMap

import javax.inject.Inject

import shag.vmore.R

@SuppressLint("ValidFragment")
class AvowalsSendItemFragment : BaseListFragment<FriendAnswerSendInfo>(), AvowalsSendItemContract.View {

    companion object {

        /**
         * The arguments Bundle is restored by the system when the fragment is recreated, but the
         * listener field is not, which is why onAttach may have to find it again.
         */
        fun newInstance(sectionId: Int, avowalsName: String, actionListener: OnActionListener) =
                AvowalsSendItemFragment().apply {
                    arguments = Bundle().apply{
                        putSerializable("SECTION_ID", sectionId)
                        putSerializable("AVOWALS_NAME", avowalsName)
                    }
                    this.actionListener = actionListener
                }
    }

    @Inject
    override lateinit var presenter: AvowalsSendItemContract.Presenter

    private val TAG: String = AvowalsSendItemFragment::class.java.simpleName

    override val logTag: String = TAG

    override val layoutId: Int = R.layout.fragment_avowals_send_item

    private var sectionId: Int? = null

    private var avowalsName: String? = null

    private var actionListener: OnActionListener? = null

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Recreated by the system, the page finds its listener, the send screen, beside it in the
        // activity's fragments.
        if (actionListener == null)
            // This picks the first fragment in the manager that implements OnActionListener. If
            // there is none, the field stays null and every selection ends in the error toast.
            actionListener = fragmentManager?.fragments?.filterIsInstance<OnActionListener>()?.firstOrNull()
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    /**
     * Falls back to an empty title when the name has not been read or is null.
     */
    override fun getTitle(): String = loadAvowalsName().orEmpty()

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        (findViewCached(code.R.id.swipe) as SwipeRefreshLayout?)?.isEnabled = false
        (findViewCached(code.R.id.swipe) as SwipeRefreshLayout?)?.isRefreshing = false

        (findViewCached(code.R.id.list) as RecyclerView?)?.itemAnimator = DefaultItemAnimator()
        (findViewCached(code.R.id.list) as RecyclerView?)?.addItemDecoration(FlexibleItemDecoration(activity as ContainerActivity)
                .addItemViewType(R.layout.view_friend_send_avowal, 8)
                .withDrawOver(false)
                .withSectionGapOnLastItem(false)
                .withLeftEdge(false)
                .withEdge(true))
        (findViewCached(code.R.id.tvBtnAnswerCostCoins) as TextView?)?.text = getString(R.string.label_info_answer_cost, Preferences.getAnswerCost())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return SmoothScrollGridLayoutManager(activity, 3)
    }

    override fun onModelAction(requestCode: Int, model: Any) {
        when (requestCode) {
            // request code of the "send answer" action
            117 -> {
                val answer = model as? Answer
                // onAnswerSelected returns Unit, so the safe call gives null only when there is no
                // listener. The toast therefore shows for a non-Answer model or a missing
                // listener, never after a successful hand-off.
                if (answer == null || actionListener?.onAnswerSelected(answer) == null) {
                    Tools.showToast(getString(R.string.error_send_answer), false)
                }
            }
        }
    }

    /**
     * This returns the section id rather than a count, and the presenter matches each section's id
     * against it. For example, arguments holding 5 make this page show section 5.
     */
    override fun getCount(): Int? = getSectionId()

    override fun getFragmentActivity(): FragmentActivity? = activity

    override fun showItems(list: List<FriendAnswerSendInfo>) {
        // The total passed on is simply the list size, so all items are treated as loaded at once.
        showItems(list.toMutableList(), list.size)
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        // The map is created on first use. Only non-null lookups are cached, so an id that is
        // missing from the view is searched again on each call.
        return (viewCache ?: (HashMap<Int, View?>()).apply { viewCache = this })[viewId]
                ?: view?.findViewById<View>(viewId)
                        ?.also { viewCache?.put(viewId, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops a later view hierarchy from getting views that belonged to the
        // destroyed one.
        clearViewCache()
    }

    interface OnActionListener {
        fun onAnswerSelected(answer: Answer)
    }

    private fun getSectionId(): Int {
        if (sectionId == null)
            // The value is read from the arguments once and then served from the field.
            sectionId = (arguments?.getSerializable("SECTION_ID")) as Int
        return sectionId ?: 0
    }

    private fun loadAvowalsName(): String? {
        if (avowalsName == null)
            avowalsName = (arguments?.getSerializable("AVOWALS_NAME")) as String
        return avowalsName
    }
}
