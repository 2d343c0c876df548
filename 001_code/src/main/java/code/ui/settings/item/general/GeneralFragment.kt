/*
 * Shows the app sections that can be chosen as the default one and keeps a single checkmark on the
 * chosen row. A tap on a section row checks only that row, redraws the list and stores the
 * section's type as the default in Preferences. Taps on the header row are ignored.
 * selectedPosition is shared by two calls: showTitle, which the presenter calls with the stored
 * default's adapter position, and onItemClick, which skips redrawing when the row is already
 * selected. The swipe layout is disabled and its spinner stopped, so no refresh can start on this
 * screen.
 */
package code.ui.settings.item.general

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import code.data.adapters.itemsection.ItemSection
import code.data.adapters.itemsection.ItemSectionInfo
import code.data.adapters.itemtop.ItemTopInfo
import code.di.PresenterComponent
import code.ui.base.BaseListFragment
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import javax.inject.Inject
import shag.vmore.R

@SuppressLint("ValidFragment")
class GeneralFragment : BaseListFragment<IFlexible<*>>(), GeneralContract.View, FlexibleAdapter.OnItemClickListener {
    @Inject
    override lateinit var presenter: GeneralContract.Presenter
    override val logTag = GeneralFragment::class.java.simpleName
    override val layoutId = R.layout.fragment_general_settings
    /**
     * -1 means no row is selected yet; otherwise this holds an adapter position, where 0 is the
     * header.
     */
    private var selectedPosition = -1

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle() = Res.getString(R.string.label_item_basic_general_setting)

    override fun onSaveInstanceState(outState: Bundle) {
        adapter?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        if (adapter?.getItem(position) is ItemTopInfo) return false
        // For example, with row 2 selected, a tap on row 3 checks row 3 and unchecks the rest. A
        // second tap on row 2 skips the redraw.
        if (position != selectedPosition || selectedPosition == -1) selectSection(position)
        val sectionInfo = adapter?.getItem(position) as? ItemSectionInfo
        val section = sectionInfo?.model as ItemSection?
        section?.apply {
            // This runs on every tap on a section, even when it is already the default.
            Preferences.setDefaultSection(getType())
        }
        return true
    }

    override fun showTitle(position: Int) {
        selectedPosition = position
    }

    override fun showItems(list: List<IFlexible<*>>) {
        showItems(list, list.size)
    }

    private fun selectSection(position: Int) {
        selectedPosition = position
        // Every current item is visited, and only the one at position is checked, so exactly one
        // section stays checked. Items that are not sections are skipped.
        adapter?.currentItems?.forEachIndexed { index, item ->
            ((item as? ItemSectionInfo)?.model as ItemSection?)?.apply {
                setChecked(index == position)
            }
        }
        // A full refresh is used because at least two rows change: the newly checked row and the
        // one that was checked before.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        trackScreen()
        this.view?.findViewById<SwipeRefreshLayout>(code.R.id.swipe)?.isEnabled = false
        this.view?.findViewById<SwipeRefreshLayout>(code.R.id.swipe)?.isRefreshing = false
    }

    private fun trackScreen() {
        Tools.trackEvent(
                activity?.application,
                activity,
                Action.instance.openAction,
                Bundle().apply {
                    putString("screenName", ScreenName.instance.settingsGeneral)
                    putString("category", Category.instance.screen)
                    putString("label", ScreenName.instance.settingsGeneral)
                }
        )
    }

}
