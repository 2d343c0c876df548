/*
 * Shows a three-column grid of the user's photos, videos or posts for ordering likes, with a tab
 * row to switch type, a link field for pasting an address, and an album picker for photos. The
 * presenter does all loading and sends results back through the View contract methods, which add
 * rows to the adapter, toggle loading states and open dialogs or snackbars. Page numbers come from
 * an endless-scroll listener and from reloads that restart at page 1. The chosen content type is
 * kept in one field, and every load and reload reads it. Balance and tab switches go to the parent
 * section through ILikesView.
 */
package code.ui.main.section.likes.item.content

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import shag.vmore.R
import code.data.AlbumData
import code.data.ContentType
import code.data.CreateOrderRequest
import code.data.Orderable
import code.data.adapters.order.photo.PhotoItemInfo
import code.data.adapters.order.post.PostItemInfo
import code.data.adapters.order.video.VideoItemInfo
import code.data.database.fbPhoto.Photo
import code.data.database.fbPost.Post
import code.data.database.fbVideo.Video
import code.di.PresenterComponent
import code.network.parser.Parser
import code.ui.base.BaseListFragment
import code.ui.dialogs.CreateOrderDialog
import code.ui.dialogs.SimpleDialog
import code.ui.dialogs.SingleChoiceDialog
import code.ui.webbrowser.WebBrowserActivity
import code.ui.widget.ItemListState
import code.utils.EndlessRecyclerOnScrollListener
import code.utils.ItemDecorationMDivider
import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.ActivityRequestCode
import code.utils.consts.Category
import code.utils.consts.Label
import code.utils.consts.ScreenName
import code.utils.interfaces.ILikesView
import code.utils.interfaces.TabView
import eu.davidea.flexibleadapter.items.IFlexible
import kotlinx.android.synthetic.main.fragment_content_likes.*

@SuppressLint("ValidFragment")
class LikesContentFragment : BaseListFragment<IFlexible<*>>(), LikesContentContract.View, TabView {

    override val logTag = LikesContentFragment::class.java.simpleName
    override val layoutId = R.layout.fragment_content_likes
    // Holds the order dialog that is open, so a later action or onDetach can cancel it; it is
    // replaced each time showOrderable opens a new one.
    private var orderDialog: Dialog? = null
    override lateinit var presenter: LikesContentContract.Presenter
    // Starts as PHOTO to match the tab selected on first layout; selectTab is the only place that
    // changes it.
    private var contentType = ContentType.PHOTO
    // Set by newInstance, or taken from the parent fragment in onAttach when the system rebuilt
    // the page through its no-argument constructor.
    private var listener: ILikesView? = null
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    private lateinit var layoutManager: GridLayoutManager

    override fun getTitle() = ""


    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, 3)
    }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        // A fresh manager is created here and kept in a field, so the list and the endless-scroll
        // listener share the same instance when computing how far the user has scrolled.
        layoutManager = createLayoutManager() as GridLayoutManager
        list?.layoutManager = layoutManager
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            // Called by the listener with the next page number once the user nears the end of the
            // grid; it always loads the type selected at that moment.
            override fun onLoadMore(page: Int) {
                Tools.logE(logTag, "onLoadMore")
                onLoadContent(contentType, page)
            }
        }
        swipe?.setOnRefreshListener {
            Tools.logE(logTag, "setOnRefreshListener")
            // The scroll listener's page counter is reset before page 1 is requested, so later
            // scrolling continues from page 2 and not from the old position.
            scrollListener.reset()
            onLoadContent(contentType, 1)
        }
        // The 3 here matches the three grid columns set up in createLayoutManager.
        list?.addItemDecoration(ItemDecorationMDivider(LinearLayout.VERTICAL, 3))
        list?.addOnScrollListener(scrollListener)

        ivContentTabOne.setImageResource(R.drawable.ic_photos)
        ivContentTabTwo.setImageResource(R.drawable.ic_videos)
        ivContentTabThree.setImageResource(R.drawable.ic_posts)

        // Posted so the initial highlight runs after the current pass on the main thread;
        // isNeedLoad is false, so this first selection does not start a load.
        llContentTabs?.post {
            selectTab(ContentType.PHOTO, false)
        }
        llContentTabOne.setOnClickListener {
            selectTab(ContentType.PHOTO, true)
        }
        llContentTabTwo.setOnClickListener {
            selectTab(ContentType.VIDEO, true)
        }
        llContentTabThree.setOnClickListener {
            selectTab(ContentType.POST, true)
        }
        llContentLinkEnter.setOnClickListener {
            // The pasted text is trimmed, and a blank field sends nothing to the presenter.
            val input = contentLinkInput.text.toString().trim()
            if (!input.isEmpty()) {
                presenter.openAlbum(input)
            }
        }
        contentLinkInput.setOnClickListener {
            // Tapping the field replaces its contents with whatever Tools.pasteText returns for
            // the activity.
            contentLinkInput.setText(Tools.pasteText(activity))
        }
        contentLinkClear.setOnClickListener {
            contentLinkInput.setText("")
        }
        // The album button and its surrounding row both just call loadNextPage; the album list
        // reaches the screen later through showAlbums.
        rbSelectAlbum.setOnClickListener {
            presenter.loadNextPage()
        }
        llSelectedPhotoAlbum.setOnClickListener {
            presenter.loadNextPage()
        }
        listNoData?.state = ItemListState.EMPTY
    }

    override fun onShow() {
        // Any failure in analytics is logged, so showing the tab never crashes.
        try {
            trackScreen()
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "!!ERROR onShow()", e)
        }
    }

    // Highlights one of the three tabs: selection state plus the selected tint on its icon, white
    // on the other two. Any type other than PHOTO or VIDEO falls into the third (post) branch. The
    // type is stored before loading, so onLoadContent and the scroll listener both see the new
    // value; with isNeedLoad true the list reloads from page 1.
    private fun selectTab(type: ContentType, isNeedLoad: Boolean) {
        when (type) {
            ContentType.PHOTO -> {
                llContentTabOne.isSelected = true
                llContentTabTwo.isSelected = false
                llContentTabThree.isSelected = false
                ivContentTabOne.setColorFilter(
                        ContextCompat.getColor(
                                activity!!,
                                R.color.iconTabSelectedTint
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )
                ivContentTabTwo.setColorFilter(
                        ContextCompat.getColor(
                                activity!!,
                                android.R.color.white
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )
                ivContentTabThree.setColorFilter(
                        ContextCompat.getColor(
                                activity!!,
                                android.R.color.white
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )
            }
            ContentType.VIDEO -> {
                llContentTabOne.isSelected = false
                llContentTabTwo.isSelected = true
                llContentTabThree.isSelected = false
                ivContentTabOne.setColorFilter(
                        ContextCompat.getColor(
                                activity!!,
                                android.R.color.white
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )
                ivContentTabTwo.setColorFilter(
                        ContextCompat.getColor(
                                activity!!,
                                R.color.iconTabSelectedTint
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )
                ivContentTabThree.setColorFilter(
                        ContextCompat.getColor(
                                activity!!,
                                android.R.color.white
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )
            }
            else -> {
                llContentTabOne.isSelected = false
                llContentTabTwo.isSelected = false
                llContentTabThree.isSelected = true
                ivContentTabOne.setColorFilter(
                        ContextCompat.getColor(
                                activity!!,
                                android.R.color.white
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )
                ivContentTabTwo.setColorFilter(
                        ContextCompat.getColor(
                                activity!!,
                                android.R.color.white
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )
                ivContentTabThree.setColorFilter(
                        ContextCompat.getColor(
                                activity!!,
                                R.color.iconTabSelectedTint
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )
            }
        }
        contentType = type
        if (isNeedLoad) {
            onLoadContent(contentType, 1)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels any order dialog still open so it does not outlast the fragment's attachment to
        // its activity.
        orderDialog?.cancel()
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
        presenter.attach(this)
        // The presenter is attached first, so when its current album is passed back to
        // setCurrentAlbum it can already report to this view.
        presenter.setCurrentAlbum(presenter.getCurrentAlbum())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Any return from the web browser reloads page 1 of the current type, whatever the
            // result code was.
            ActivityRequestCode.WEB_BROWSER.code -> onLoadContent(contentType, 1)
            else                                 -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun enableControls(enable: Boolean, enableType: Int) {
        // Type 99 only switches the empty-list placeholder between LOADING and ALL_READY; every
        // other type drives the swipe spinner and the album controls.
        if (enableType == 99) {
            listNoData?.state = if (enable) {
                ItemListState.ALL_READY
            } else {
                ItemListState.LOADING
            }
        } else {
            // Posted to the view's queue; refreshing is the inverse of enable, so disabling
            // controls shows the spinner.
            swipe?.post {
                swipe?.isRefreshing = !enable
            }

            rbSelectAlbum.isEnabled = enable
            llSelectedPhotoAlbum.isEnabled = enable
            // Type 1 also shows the connection-error toast and updates the placeholder or error
            // text by whether the adapter has items.
            if (enableType == 1) {
                showSnackbar(getString(R.string.default_connection_error))
                if (adapter?.isEmpty == true) {
                    listNoData?.state = ItemListState.ALL_READY
                } else {
                    showError2(getString(R.string.text_empty_list))
                }
            }
        }
    }

    override fun showContentItems(isRefresh: Boolean, items: List<IFlexible<*>>) {
        Tools.logE(logTag, "showItems $isRefresh  ${items.size}")
        // A refresh first empties the adapter and resets paging, so the new items replace the old
        // ones instead of being added after them.
        if (isRefresh) {
            refreshList()
        }
        // The album row is only shown for photos, since albums only group photos here.
        if (contentType == ContentType.PHOTO) {
            llSelectedPhotoAlbum?.visibility = View.VISIBLE
        } else {
            llSelectedPhotoAlbum?.visibility = View.GONE
        }

        appendItems(items.toList(), items.size)
    }

    // With no first value, the orderable's link is opened at once; otherwise a confirm dialog
    // offers to call changeTitle with the first value as url and the link as title.
    override fun showLinkedItem(result: Pair<String?, Orderable>) {
        if (result.first == null) {
            showMessage(result.second.link)
        } else {
            showLinkConfirmDialog(result.first!!, result.second.link)
        }
    }

    override fun showOrderable(item: Orderable) {
        // Items that cannot be ordered go straight to the presenter's selectItem; otherwise an
        // order dialog opens, wrapping the item in the info class for its type, and any Orderable
        // that is neither Photo nor Video is cast to Post.
        if (!item.isOrderable()) {
            presenter.selectItem(item)
        } else {
            orderDialog = CreateOrderDialog.createDialog(activity!!, this,
                    when (item) {
                        is Photo -> PhotoItemInfo(item)
                        is Video -> VideoItemInfo(item)
                        else     -> PostItemInfo(item as Post)
                    }, item)
        }
    }

    override fun finishView() {
        // Clears the pasted link before the dialog opens, so the same address is not sent again.
        contentLinkInput.setText("")
        SimpleDialog.show(beginChildTransaction(),
                getString(R.string.title_click_private_content),
                getString(R.string.message_cant_be_change_private_content),
                getString(R.string.btn_ok), "", null
        )
    }

    override fun showAlbums(items: List<AlbumData>) {
        val names = ArrayList<String>()
        for (item in items) {
            names.add(item.name)
        }
        // Names are added in the same order as items, so the chosen index maps straight back to
        // the album in items.
        SingleChoiceDialog.show(beginChildTransaction(),
                getString(R.string.text_title_albums), names, true,
                object : SingleChoiceDialog.Callback {
                    override fun onChoiceMade(choice: Int) {
                        presenter.setCurrentAlbum(items[choice])
                    }
                })
    }

    override fun hideLoading() {
        // Shows a retry snackbar whose action asks the presenter for the next page.
        showSnackbar {
            presenter.loadNextPage()
        }
    }

    override fun onModelAction(actionId: Int, model: Any) {
        when (actionId) {
            // Ids 119, 122 and 123 open the order flow for the model, ids 120 and 121 select it
            // directly, and 124 carries an order request; other ids are ignored.
            119,
            122,
            123 -> showOrderable(model as Orderable)
            120,
            121 -> presenter.selectItem(model as Orderable)
            124 -> {
                val query = model as CreateOrderRequest
                // Elvis binds tighter than the comparison, so a missing balance counts as 0.
                // Example: amount 50 with a balance of 30.0 gives 30, 50 <= 30 is false, and the
                // not-enough dialog opens; its extra action reopens the order dialog for the same
                // item.
                if (query.amount <= Preferences.coinsForLikesLive.value?.toInt() ?: 0) {
                    // The order dialog is cancelled on both branches, before the like is toggled
                    // or the warning dialog replaces it.
                    orderDialog?.cancel()
                    presenter.toggleLike(query.orderable, query.amount)
                } else {
                    orderDialog?.cancel()
                    showNotEnoughLikesDialog {
                        showOrderable(query.orderable)
                    }
                }
            }
        }
    }

    private fun showLinkConfirmDialog(url: String, title: String) {
        SimpleDialog.show(beginChildTransaction(),
                getString(R.string.title_click_private_content),
                getString(R.string.message_click_private_content),
                getString(R.string.text_btn_change_simple_dialog),
                getString(R.string.btn_cancel),
                object : SimpleDialog.Callback() {
                    override fun onOk() {
                        presenter.changeTitle(url, title)
                    }
                }
        )
    }

    override fun showMessage(url: String) {
        try {
            // Only a link that prepareLink can parse opens the in-app browser, through the
            // presenter's buildUrl; an unparsable link does nothing, and any exception is logged
            // instead of thrown.
            Parser.prepareLink(url)?.toString()?.let {
                WebBrowserActivity.open(
                        activity!!,
                        presenter.buildUrl(it),
                        getString(R.string.text_title_web_browser_access_object),
                        true
                )
            }
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "!!ERROR showMessage($url)", e)
        }
    }

    override fun showSnackbar(text: String) =
            Tools.showToast(text, false)

    override fun hideKeyboard() {
        // Despite its name, this reloads page 1 of the selected content type.
        onLoadContent(contentType, 1)
    }

    override fun showBalance(count: Double?) {
        // The parent's balance is only updated for a known, non-negative count; the link field is
        // cleared and the success snackbar shown in every case.
        if (count != null && count >= 0) {
            listener?.showBalance(count)
        }
        contentLinkInput.setText("")

        try {
            Snackbar.make(
                    activity!!.findViewById(android.R.id.content),
                    getString(R.string.order_created), Snackbar.LENGTH_LONG
            )
                    .setAction(R.string.move, {
                        // The snackbar action asks the parent section to switch to its tab at
                        // index 2.
                        listener?.selectTab(2)
                    })
                    .show()
        } catch (e: Throwable) {
            // If the activity or its content view is not there, the snackbar call throws and a
            // toast shows the same message instead.
            Tools.showToast(getString(R.string.order_created), false)
        }
    }

    override fun showTitle(name: String) {
        rbSelectAlbum.text = name
    }

    override fun showNotEnoughLikesDialog(function: (() -> Unit)?) {
        SimpleDialog.show(beginChildTransaction(),
                getString(R.string.text_header_not_enough_likes_dialog),
                getString(R.string.text_not_enough_likes_dialog),
                getString(R.string.text_btn_ok_not_enough_likes_dialog),
                getString(R.string.text_btn_second_not_enough_likes_dialog),
                object : SimpleDialog.Callback() {
                    // The confirm button sends the parent to tab 3 and the second button to tab 1;
                    // function is handed to SimpleDialog.show alongside the callback.
                    override fun onOk() {
                        listener?.selectTab(3)
                    }

                    override fun onSecond() {
                        listener?.selectTab(1)
                    }
                },
                function
        )
    }

    override fun showOrderableCount(orderable: Orderable, count: Int?) {
        val description = getString(R.string.text_description_account_private_dialog)
        val btnOk = getString(R.string.btn_ok)
        val btnCancel = getString(R.string.btn_cancel)
        // The label from Label.getLabel is passed as the dialog's last argument, after the null
        // extra action.
        val urlTerms = Label.getLabel()

        SimpleDialog.show(beginChildTransaction(),
                "", description,
                btnOk, btnCancel,
                object : SimpleDialog.Callback() {
                    override fun onOk() {
                        try {
                            // Deletion errors are logged, not thrown, so the dialog's callback
                            // never crashes the screen.
                            presenter.deleteItem(orderable, count)
                        } catch (e: Throwable) {
                            Tools.logCrash(logTag, "ERROR!! showOrderableCount($orderable, $count)", e)
                        }
                    }

                    override fun onSecond() {
                        // The second button shows a retry snackbar whose action reopens this same
                        // dialog with the same orderable and count.
                        showOrderableAction(orderable, count,
                                R.string.message_error_and_retry) {
                            showOrderableCount(orderable, count)
                        }
                    }
                }, null, urlTerms
        )
    }

    // Only titleCode and function are used: the snackbar shows that title with a retry action, and
    // the fallback toast always uses the fixed cancel message.
    override fun showOrderableAction(orderable: Orderable, count: Int?, titleCode: Int, function: (() -> Unit)?) {
        try {
            Snackbar.make(
                    activity!!.findViewById(android.R.id.content),
                    getString(titleCode), Snackbar.LENGTH_LONG
            )
                    .setAction(R.string.btn_retry, { function?.invoke() })
                    .show()
        } catch (e: Throwable) {
            Tools.showToast(getString(R.string.text_cancel_change_account_private_dialog), false)
        }
    }

    private fun trackScreen() {
        val application = activity?.application
        val currentActivity = activity
        val event = Action.instance.openAction
        val value = Bundle()
        // Screen name and label are both set to the likes-content screen name, with the screen
        // category, under the open action event.
        value.putString("screenName", ScreenName.instance.likesContent)
        value.putString("category", Category.instance.screen)
        value.putString("label", ScreenName.instance.likesContent)
        Tools.trackEvent(application, currentActivity, event, value)
    }

    private fun refreshList() {
        // Clears the adapter and resets the scroll listener's page tracking together, so the next
        // endless-scroll page number matches an empty list.
        adapter?.clear()
        scrollListener.reset()
    }

    fun onLoadContent(type: ContentType, page: Int) =
            try {
                // Every load goes through here, so any exception from the presenter is logged
                // rather than crashing the fragment.
                presenter.loadContent(type, page)
            } catch (e: Throwable) {
                Tools.logCrash(logTag, "ERROR!!! onLoadContent()", e)
            }

    // All three text resources default to the retry message and retry button; the toast fallback
    // shows messageToast when the snackbar cannot be made, for example with no activity.
    private fun showSnackbar(message: Int = R.string.message_error_and_retry,
                             messageToast: Int = R.string.message_error_and_retry,
                             btn: Int = R.string.btn_retry,
                             function: () -> Unit) {
        try {
            Snackbar.make(
                    activity!!.findViewById(android.R.id.content),
                    getString(message), Snackbar.LENGTH_LONG
            )
                    .setAction(btn, { function() })
                    .show()
        } catch (e: Throwable) {
            Tools.showToast(getString(messageToast), false)
        }
    }

    companion object {
        /**
         * The listener is set on the new instance directly; after the system recreates the
         * fragment it is null until onAttach takes it from the parent fragment.
         */
        fun newInstance(listener: ILikesView): LikesContentFragment =
                LikesContentFragment().apply {
                    this.listener = listener
                }
    }
}
