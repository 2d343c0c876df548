/*
 * Loads the banned users from the repository on a background thread and hands them to the view on
 * the main thread as one list, behind a fixed info header. It also deletes a single ban on
 * request. onViewAttached triggers the first load. The view's swipe refresh and its unban callback
 * both call start() again. Every subscription goes into one CompositeDisposable, which onStop
 * clears.
 */
package code.ui.settings.item.banned

import android.annotation.SuppressLint
import code.data.adapters.itemtop.ItemTop
import code.data.adapters.itemtop.ItemTopInfo
import code.data.adapters.user.banned.BannedUserInfo
import code.data.database.baned.BanedUserRepository
import code.ui.base.BasePresenter
import code.utils.Res
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import shag.vmore.R

class BannedPresenter(
    private val banedUsersRepo: BanedUserRepository
) : BasePresenter<BannedContract.View>(), BannedContract.Presenter {

    private val tag = BannedPresenter::class.java.simpleName
    private val disposables = CompositeDisposable()

    override fun onViewAttached() {
        start()
    }

    override fun onStop() {
        // clear() disposes pending loads and deletes but keeps the composite usable, so a later
        // start() can still add to it.
        disposables.clear()
        super.onStop()
    }

    @SuppressLint("CheckResult")
    override fun start() {
        // A fresh list on each call keeps the header at index 0, and a reload replaces the rows
        // instead of appending to them.
        val items = ArrayList<IFlexible<*>>()
        items.add(ItemTopInfo(
                ItemTop(R.drawable.ic_info_ban, Res.getString(R.string.text_top_item))))

        disposables.add(
                banedUsersRepo.loadUsers()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Users follow the header, so the user at repository index i
                                    // lands at adapter position i + 1.
                                    for (user in it)
                                        items.add(BannedUserInfo(user))
                                    view.showItems(items)
                                }
                        ))
    }

    override fun unbanUser(userId: Long, position: Int) {
        // The tapped row's position is passed back unchanged, so the view can drop that row before
        // reloading.
        disposables.add(
                banedUsersRepo.deleteUser(userId)
                        .subscribe(
                                {
                                    view.showBannedCount(position)
                                }
                        )
        )
    }
}
