/*
 * Shows a banner ad from an AdsData in a fixed-width, frameless dialog and reports clicks through
 * a Callback. The companion show() stores the data, the click Callback and an optional dismiss
 * callback in fields, then shows the fragment. onViewCreated reads those fields to fill the image,
 * title, description and two buttons. Each text view and button is hidden when its AdsData text is
 * null or empty, so the dialog shows only what the banner supplies. Clicking the image or the OK
 * button passes the AdsData to onBannerClick and then dismisses, while onStart sizes the window
 * once the dialog exists.
 */
package code.ui.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import code.data.AdsData
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.Label

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import shag.vmore.R

class BannersDialog : DialogFragment() {

    private var bannerImage: ImageView? = null
    private var titleView: TextView? = null
    private var okButton: Button? = null
    private var cancelButton: Button? = null
    private var descriptionView: TextView? = null
    /**
     * Set only by show(). Every reader uses a safe call, so a null value leaves views hidden or
     * unloaded rather than throwing.
     */
    private var adsData: AdsData? = null
    private var callback: Callback? = null
    private var dismissCallback: (() -> Unit)? = null

    private val layoutResId: Int = R.layout.dialog_fragment_banner

    companion object {
        val TAG: String = BannersDialog::class.java.simpleName

        fun show(
                adsData: AdsData,
                transaction: FragmentTransaction,
                clickCallback: Callback,
                dismissCallback: (() -> Unit)? = null
        ): BannersDialog {
            val dialog = BannersDialog()
            try {
                with(dialog) {
                    this.adsData = adsData
                    this.callback = clickCallback
                    this.dismissCallback = dismissCallback
                    // The fields are assigned before show(transaction, TAG), so they are already
                    // in place when onViewCreated binds them.
                    show(transaction, TAG)
                }
            } catch (e: Throwable) {
                // If showing throws, the error is only logged and the same instance is still
                // returned, so the caller may hold a dialog that never appeared.
                Tools.logCrash(TAG, "ERROR!!! show($adsData)", e)
            }

            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logging in onCreate rather than onStart records one open event per fragment creation,
        // not one per return from the background.
        trackScreenEvent()
    }

    private fun trackScreenEvent() {
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction
                , Bundle().apply {
            putString("screenName", Label.BANNERS_DIALOG)
            putString("category", Category.instance.dialog)
            putString("label", Label.BANNERS_DIALOG)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflated with no parent, so the root's layout params are not applied. The window size is
        // set in onStart instead.
        val view = inflater.inflate(layoutResId, null).apply {
            with(this) {
                bannerImage = findViewById<ImageView>(code.R.id.bannerImage)
                titleView = findViewById<TextView>(code.R.id.bannersTitle)
                descriptionView = findViewById<TextView>(code.R.id.bannersDescription)
                cancelButton = findViewById<Button>(code.R.id.bannerCancelBtn)
                okButton = findViewById<Button>(code.R.id.bannerOkBtn)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The image always gets a click listener, even when there is no banner URL to load.
        bindImage()
        bindTitle()

        bindDescription()

        bindCancelButton()
        bindOkButton()
    }

    private fun bindTitle() {
        val title = adsData?.title
        titleView?.apply {
            if (!title.isNullOrEmpty()) {
                visibility = View.VISIBLE
                text = title
            } else visibility = View.GONE
        } ?: return
    }

    private fun bindDescription() {
        val description = adsData?.description

        descriptionView?.apply {
            if (!description.isNullOrEmpty()) {
                visibility = View.VISIBLE
                text = description
            } else visibility = View.GONE
        } ?: return
    }

    /**
     * The button exists only when cancel is non-empty. It is the only path here that runs
     * dismissCallback, and it runs it before dismiss(); back press and outside touch skip it.
     */
    private fun bindCancelButton() {
        val cancelText = adsData?.cancel

        cancelButton?.apply {
            if (!cancelText.isNullOrEmpty()) {
                visibility = View.VISIBLE
                text = cancelText
                setOnClickListener {
                    try {
                        dismissCallback?.invoke()
                        dismiss()
                    } catch (e: Throwable) {
                        Tools.logCrash(TAG, "ERROR!!! cancelBtn()", e)
                    }
                }
            } else visibility = View.GONE
        } ?: return
    }

    /**
     * The OK button and the image both report the same onBannerClick, so the image stays clickable
     * even when click is empty and this button is hidden.
     */
    private fun bindOkButton() {
        val okText = adsData?.click
        okButton?.apply {
            if (!okText.isNullOrEmpty()) {
                visibility = View.VISIBLE
                text = okText
                setOnClickListener {
                    try {
                        // onBannerClick fires only when adsData is non-null; dismiss() runs either
                        // way. The callback runs first, while the fragment is still added.
                        adsData?.let { callback?.onBannerClick(it) }
                        dismiss()
                    } catch (e: Throwable) {
                        Tools.logCrash(TAG, "ERROR!!! bannerBrn()", e)
                    }
                }
            } else visibility = View.GONE
        } ?: return
    }

    private fun bindImage() {
        loadBannerImage(context, adsData?.banner, bannerImage)
        bannerImage?.setOnClickListener {
            // Read only so the crash log can name the URL.
            val url = adsData?.url
            try {
                adsData?.let { callback?.onBannerClick(it) }
                dismiss()
            } catch (e: Throwable) {
                Tools.logCrash(TAG, "ERROR!!! onViewCreated($url)", e)
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background means only the inflated layout's own drawing shows
        // around the content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)
        // getDimension returns pixels as a float, and toInt truncates, so 320.6 becomes a width of
        // 320. The height wraps the content.
        val width = resources.getDimension(R.dimen.width_dialog)
        dialog.apply {
            window?.setLayout(width.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // The title divider is looked up by its full framework name. The safe call below skips
        // recolouring when no view is found.
        val dividerId = dialog.context.resources.getIdentifier(
                "android:id/titleDivider", null, null)
        val divider = dialog.findViewById<View>(dividerId)
        divider?.setBackgroundColor(resources.getColor(android.R.color.transparent))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadBannerImage(
            context: Context?,
            url: String?,
            view: ImageView?
    ) = if (view != null && url != null && context != null) {
        try {
            // fitCenter scales the image to fit inside the view while keeping its aspect ratio.
            // The placeholder shows while the image loads.
            val options = RequestOptions().fitCenter().placeholder(R.drawable.ic_photos)
            Glide.with(context).load(url).apply(options).into(view)
        } catch (e: Throwable) {
            Tools.logCrash(TAG, "ERROR!!! loadBannerImage($url)", e)
        }
        Unit
    } else {
        Unit
    }

    /**
     * Both methods have empty bodies, so callers override only the click they care about.
     */
    abstract class Callback {
        open fun onBannerClick(data: AdsData) {}
    }
}
