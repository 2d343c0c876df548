/*
 * Lists guests or fans of one type in a three-column grid, with the type taken lazily from the
 * fragment arguments. Swipe-refresh asks the presenter to load guests, and the presenter answers
 * through showGuests, showEmptyState and hideEmptyState, which share one search snackbar. A ban
 * click opens a loading dialog and calls removeGuest; showProgress and hideProgress close that
 * dialog with a success or failure toast. For fans, a share menu opens PublishFansDialog with the
 * presenter's guests. Publishing calls updateAvatar, and showRetry or showContent then closes the
 * dialog with a toast or a retry snackbar.
 */
package code.ui.main.section.guests.item

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import code.R
import code.data.adapters.user.guest.GuestGridItemView
import code.data.adapters.user.guest.GuestInfo
import code.data.adapters.user.person.IGuestPerson
import code.di.PresenterComponent
import code.ui.base.BaseContract
import code.ui.base.BaseListFragment
import code.ui.dialogs.LoadingDialog
import code.ui.dialogs.PublishFansDialog
import code.ui.dialogs.SimpleDialog
import code.ui.main.MainActivity
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.interfaces.IToolbar
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager
import kotlinx.android.synthetic.main.fragment_list_with_toolbar.*

@SuppressLint("ValidFragment")
class GuestsFragment : BaseListFragment<GuestInfo>(), GuestsContract.View {

    companion object {

        fun newInstance(type: IGuestPerson.Type): GuestsFragment {

            val args = Bundle()
            args.putSerializable("GUEST_TYPE", type)
            val fragment = GuestsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val logTag: String = GuestsFragment::class.java.simpleName
    override val layoutId: Int = shag.vmore.R.layout.fragment_list_with_toolbar
    override lateinit var presenter: GuestsContract.Presenter

    // Filled on first use by resolveGuestType and cached afterwards.
    private var guestType: IGuestPerson.Type? = null
    // Created by hideEmptyState and reused by showError; it stays null until hideEmptyState runs
    // while an activity is attached.
    private var snackbar: Snackbar? = null
    // The grid item last picked through action 1; its overlay is hidden when a different item is
    // picked.
    private var lastSelectedItem: GuestGridItemView? = null
    // Handed back to LoadingDialog.show and dismissDialog, so the same dialog is reused or closed.
    private var loadingDialog: LoadingDialog? = null

    // Reads the "GUEST_TYPE" argument that newInstance writes, only while the cache is null.
    // Title, menu, empty message and getPersonType all go through it, so they work even before
    // onViewRestored.
    private fun resolveGuestType(): IGuestPerson.Type? {
        if (guestType == null) {
            guestType = arguments?.getSerializable("GUEST_TYPE") as IGuestPerson.Type
        }
        return guestType
    }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        // The toolbar is handed over only when the host activity implements IToolbar.
        if (activity is IToolbar) {
            (activity as IToolbar).setupToolbar(toolbar)
        }

        // Without this, onCreateOptionsMenu is not called and fans would get no share item.
        setHasOptionsMenu(true)

        list?.itemAnimator = DefaultItemAnimator()
        // Casts the activity to MainActivity and spaces the guest grid item layout as view type 1,
        // with edges but no left edge.
        list?.addItemDecoration( FlexibleItemDecoration(activity as MainActivity)
                .addItemViewType(shag.vmore.R.layout.view_guest_grid_item, 1)
                .withDrawOver(false)
                .withSectionGapOnLastItem(false)
                .withLeftEdge(false)
                .withEdge(true) )

        // Pull-to-refresh reloads the whole list through the presenter.
        swipe?.setOnRefreshListener({
            presenter.loadGuests()
        })

    }

    override fun getTitle(): String {
        return if (resolveGuestType() == IGuestPerson.Type.FAN) Res.getString(shag.vmore.R.string.text_fans) else Res.getString(shag.vmore.R.string.text_guests)
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Only FAN gets the share menu; guests get no extra items.
        if (resolveGuestType() == IGuestPerson.Type.FAN) {
            inflater?.inflate(shag.vmore.R.menu.menu_share, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_share -> {
                showFansDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Three columns per row.
        return SmoothScrollGridLayoutManager(activity,3)
    }
    // GUEST shows no_guests; FAN or a null type shows no_fans.
    override fun getEmptyMessage(): Int =
        if (resolveGuestType() == IGuestPerson.Type.GUEST) shag.vmore.R.string.no_guests else shag.vmore.R.string.no_fans

    override fun onModelAction(position: Int, item: Any) {
        // 0 requests a ban of the clicked guest, 1 marks the clicked item as selected
        when (position) {
            0 -> {
                // The ban info dialog appears while the preference asks for it, and its OK clears
                // the flag. The ban goes ahead either way.
                if (Preferences.needShowBanInfo()){
                    showBanInfoDialog()
                }
                (item as? GuestGridItemView)?.model?.run {
                    showLoadingDialog(true, null)
                    presenter.removeGuest(id ?: 0L)
                }
            }

            1 -> {
                // Hides the overlay of the previous item only when it differs, so clicking the
                // same item twice keeps its overlay.
                if (lastSelectedItem != null && lastSelectedItem != item) {
                    lastSelectedItem!!.setOverlayVisible(false)
                }
                lastSelectedItem = item as GuestGridItemView
            }
            else -> {
            }
        }
    }

    // Falls back to GUEST when no type can be read.
    override fun getPersonType(): IGuestPerson.Type = (resolveGuestType() ?: IGuestPerson.Type.GUEST)

    fun getHostActivity(): FragmentActivity? {
        return activity
    }

    override fun showGuests(list: List<GuestInfo>) {
        // Hands over a mutable copy together with its size as the total count.
        showItems(list.toMutableList(), list.size)
    }

    override fun showEmptyState() {
        // Posts message 0 to the list's handler, then turns the search snackbar into its finish
        // text.
        handler.sendEmptyMessage(0)
        showError()
    }

    override fun hideEmptyState() {
        // Despite its name, this shows an indefinite snackbar on the content view. Its start text
        // depends on personType, which is getPersonType in property form.
        Tools.logE(logTag, "showSbFindGuests()")

        activity?.findViewById<View>(android.R.id.content)?.let {
            snackbar = Snackbar.make(it, getString(if (personType == IGuestPerson.Type.GUEST) shag.vmore.R.string.label_sb_search_start_guests
                    else
                        shag.vmore.R.string.label_sb_search_start_fans), Snackbar.LENGTH_INDEFINITE)
            snackbar?.show()
        }
    }

    override fun showError() {
        // shows the finish text on the visible search snackbar, then hides it after a delay
        snackbar?.let {
            if (it.isShown) {
                it.setText(if (personType == IGuestPerson.Type.GUEST) shag.vmore.R.string.label_sb_search_finish_guests
                    else
                        shag.vmore.R.string.label_sb_search_finish_fans)

                // The finish text stays visible for 2000 ms before the snackbar is dismissed.
                it.view.postDelayed({
                    it.dismiss()
                }, 2000)
            }
        }
    }

    // Closes the loading dialog opened by a ban and toasts ban success.
    override fun showProgress() {
        LoadingDialog.dismissDialog(loadingDialog)
        Tools.showToast(Res.getString(shag.vmore.R.string.text_ban_success), false)
    }

    // Closes the loading dialog and toasts ban failure.
    override fun hideProgress() {
        LoadingDialog.dismissDialog(loadingDialog)
        Tools.showToast(Res.getString(shag.vmore.R.string.text_ban_failure), false)
    }

    override fun confirmAction(text: String, callback: () -> kotlin.Unit): Boolean {
        // Returns false without showing anything when there is no view or the fragment is
        // detached. Otherwise it shows a long snackbar whose retry button runs the callback.
        if (view == null || !isAdded) {
            return false
        } else {
            Snackbar.make(view!!, text, Snackbar.LENGTH_LONG)
                    .setAction(shag.vmore.R.string.btn_retry, View.OnClickListener { callback.invoke() } )
                    .show()
            return true
        }
    }

    override fun showLoadingDialog(show: Boolean, callback: (() -> kotlin.Unit)?) {
        if (show) {
            if (callback != null) {
                // A cancel callback is wired only when one is given; the dialog message is empty
                // in both branches.
                loadingDialog = LoadingDialog.show(loadingDialog, beginChildTransaction(), "", object : LoadingDialog.Companion.Callback {
                    override fun onCancelled() {
                        callback.invoke()
                    }
                })
            } else {
                loadingDialog = LoadingDialog.show(loadingDialog, beginChildTransaction(), "", null)
            }
        } else {
            LoadingDialog.dismissDialog(loadingDialog)
        }
    }

    // Closes the loading dialog and toasts that the image was posted.
    override fun showRetry() {
        showLoadingDialog(false, null)
        Tools.showToast(Res.getString(shag.vmore.R.string.text_post_image_success), false)
    }

    // Closes the loading dialog and offers a retry that reopens the fans dialog.
    override fun showContent() {
        showLoadingDialog(false, null)
        val msg = getString(shag.vmore.R.string.message_error_and_retry)
        confirmAction(msg) { showFansDialog() }
    }

    fun showFansDialog() {
        // The dialog gets the presenter's current guests. A bitmap starts the loading dialog and
        // updateAvatar, while a null bitmap closes it and offers a retry snackbar.
        PublishFansDialog.show(beginChildTransaction(), presenter.getGuests(), object : PublishFansDialog.Callback() {
            override fun onPublish(bitmap: Bitmap?, description: String) {
                showLoadingDialog(true, null)
                if (bitmap != null) {
                    presenter.updateAvatar(bitmap, description)
                } else {
                    showLoadingDialog(false, null)
                    val msg = getString(shag.vmore.R.string.message_error_and_retry)
                    showSnack(msg, null, { showFansDialog() }, null)
                }
            }
        })
    }

    private fun showBanInfoDialog(){

        // The second button text is empty; only OK has a handler, and it turns the ban info off
        // for later bans.
        SimpleDialog.show(beginChildTransaction(),getString(shag.vmore.R.string.text_header_banned_dialog),
                getString(shag.vmore.R.string.text_header_content_banned_dialog),
                getString(shag.vmore.R.string.btn_ok),"",object : SimpleDialog.Callback(){
            override fun onOk() {
                Preferences.setNeedShowBanInfo(false)
            }
        },null,null,true)
    }
}
