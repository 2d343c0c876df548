package code.ui.settings.item.banned

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import code.R
import code.data.adapters.user.banned.BannedUserInfo
import code.data.database.user.User
import code.di.PresenterComponent
import code.ui.base.BaseListFragment
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import javax.inject.Inject

@SuppressLint("ValidFragment")
class BannedFragment : BaseListFragment<IFlexible<*>>(), BannedContract.View, FlexibleAdapter.OnItemClickListener {
    @Inject
    override lateinit var presenter: BannedContract.Presenter
    override val logTag = BannedFragment::class.java.simpleName
    // blocks further clicks until the list is reloaded
    private var itemClickPending = false

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle() = Res.getString(shag.vmore.R.string.label_item_black_list_general_setting)

    override fun onItemClick(view: View?, position: Int): Boolean {
        if (itemClickPending) return false
        // The flag is set before the lookup so that a second tap is ignored while an unban is in
        // flight. It is cleared only here on failure or by showItems after the reload.
        itemClickPending = true
        val bannedUserInfo = adapter?.getItem(position) as? BannedUserInfo
        val user = bannedUserInfo?.model as User?
        if (user == null) {
            itemClickPending = false
            showMessage("error unbun guest")
            return true
        }
        presenter.unbanUser(user.userId, position)
        return true
    }

    override fun showItems(items: List<IFlexible<*>>, totalCount: Int) {
        super.showItems(items, totalCount)
        // Each reloaded list re-enables row clicks.
        itemClickPending = false
    }

    override fun showItems(list: List<IFlexible<*>>) {
        showItems(list, list.size)
    }

    override fun showBannedCount(position: Int) {
        // The tapped row is removed right away. start() then rebuilds the whole list, and its
        // showItems clears itemClickPending.
        adapter?.removeItem(position)
        presenter.start()
    }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        trackScreen()
        this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.setOnRefreshListener { presenter.start() }
    }

    private fun trackScreen() {
        Tools.trackEvent(
                activity?.application,
                activity,
                Action.instance.openAction,
                Bundle().apply {
                    putString("screenName", ScreenName.instance.banned)
                    putString("category", Category.instance.screen)
                    putString("label", ScreenName.instance.banned)
                }
        )
    }
}
