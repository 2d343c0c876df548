/*
 * Shows a one-off dialog with up to three guests' avatars and names and a description that
 * includes the stored currency, and on OK captures the image area as a bitmap and passes it with
 * the description text to the caller's Callback. show() sets the guest list and the callback
 * directly on the instance, onViewCreated picks one fixed slot per guest, and bindFanView reveals
 * and fills it. The companion attached flag is raised in onAttach and cleared in onDetach or on
 * OK, and show() adds nothing while it is set. Window styling in onStart and the back-key handling
 * in onCreateDialog apply to every shown instance.
 */
package code.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.AppCompatButton
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import code.data.database.guest.Guest
import code.data.database.user.User
import code.utils.Preferences
import code.utils.Tools
import code.utils.captureViewBitmap
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.Label
import code.utils.loadCircleAvatar
import shag.vmore.R

class PublishFansDialog : DialogFragment() {


    private var callback: Callback? = null
    /**
     * Only the first three entries are displayed; with an empty list no slot is touched.
     */
    private var guests: List<Guest> = emptyList()

    companion object {

        // Set while an instance is attached, so a second one is not shown
        private var attached: Boolean = false
        val TAG = PublishFansDialog::class.java.simpleName
        private var layoutId = R.layout.dialog_fragment_fans
        private const val extraTimeKey = "EXTRA_TIME"

        // Always returns a new dialog, but it is added only when no other instance is attached.
        // The fans list is set on the field directly, not passed through the arguments bundle, so
        // a restored instance closes.
        fun show(transaction: FragmentTransaction, fans: List<Guest>, clickCallback: Callback): PublishFansDialog {
            val dlg = PublishFansDialog()
            try {
                if (!attached) {
                    dlg.callback = clickCallback
                    dlg.guests = fans
                    transaction.add(dlg, PublishDurationFbDialog.TAG)
                    transaction.commit()
                }
            } catch (e: Throwable) {
                Tools.logE(TAG, "ERROR!!! show()", e)
            }
            return dlg
        }
    }

    abstract class Callback {

        /**
         * Does nothing by default, so a subclass that does not override it makes OK only close the
         * dialog.
         */
        open fun onPublish(bitmap: Bitmap?, text: String) {

        }

    }

    override fun onAttach(context: Context?) {
        Tools.log(TAG, "onAttach()")
        super.onAttach(context)
        attached = true
    }

    override fun onStart() {
        super.onStart()
        val window = this.dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Log.d("myLog", "w = " + view!!.width + "; y = " + view!!.layoutParams.height)

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)

        val width = resources.getDimension(R.dimen.width_dialog)
        // The window width comes from width_dialog, the same dimension handed to captureViewBitmap
        // when OK is pressed.
        window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // When the platform has no titleDivider id, getIdentifier returns 0, nothing is found and
        // the safe call skips the colour change.
        val divider = dialog!!.findViewById<View>(dialog!!.context.resources.getIdentifier("android:id/titleDivider", null, null))
        divider?.setBackgroundColor(resources.getColor(android.R.color.transparent))

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(activity, theme) {
            // Dismissing here instead of cancelling means the back key never reaches onCancel.
            override fun onBackPressed() {
                dismiss()
            }
        }
        // The no-title feature has to be requested before the dialog's content is set, so it is
        // requested here before returning.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fans and the callback live only in fields, so a restored instance closes.
        if (savedInstanceState != null) dismiss()
        trackScreenView()
    }

    private fun trackScreenView() {
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction, Bundle().apply {
            putString("screenName", Label.getFansLabel())
            putString("category", Category.instance.dialog)
            putString("label", Label.getFansLabel())
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent the root layout params are dropped; the width set in onStart decides
        // the dialog size.
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvText: TextView = view.findViewById(R.id.tvContent)
        tvText.text = getString(R.string.text_description_fans, Preferences.getCurrency())

        // The index picks the slot: 0, 1 and 2 map to the First, Second and Third views. Entries
        // past the third match no branch and are ignored, and a guest whose user is null leaves
        // its slot untouched, so with two guests where the second has no user, only the first slot
        // is filled.
        for (managerId in 0 until guests.size) {
            when (managerId) {
                0 -> {
                    guests[managerId].user?.let {
                        val llFan: LinearLayout = view.findViewById(R.id.llFanFirst)
                        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatarFirst)
                        val tvName: TextView = view.findViewById(R.id.tvNameFirst)
                        bindFanView(it, llFan, ivAvatar, tvName)
                    }
                }
                1 -> {
                    guests[managerId].user?.let {
                        val llFan: LinearLayout = view.findViewById(R.id.llFanSecond)
                        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatarSecond)
                        val tvName: TextView = view.findViewById(R.id.tvNameSecond)
                        bindFanView(it, llFan, ivAvatar, tvName)
                    }
                }
                2 -> {
                    guests[managerId].user?.let {
                        val llFan: LinearLayout = view.findViewById(R.id.llFanThird)
                        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatarThird)
                        val tvName: TextView = view.findViewById(R.id.tvNameThird)
                        bindFanView(it, llFan, ivAvatar, tvName)
                    }
                }
            }
        }

        val btnOk: AppCompatButton = view.findViewById(R.id.btnOk)
        btnOk.setOnClickListener {
            try {
                // Cleared before onPublish runs, so the callback can show another dialog at once
                // instead of waiting for onDetach.
                attached = false

                val imageView = view.findViewById<LinearLayout>(R.id.llImage)
                // The llImage block, with the revealed fan slots and avatars, is what becomes the
                // published bitmap.
                val b = captureViewBitmap(imageView, resources.getDimensionPixelOffset(R.dimen.width_dialog))

                callback?.onPublish(b, tvText.text.toString())
                dismiss()
            } catch (e: Throwable) {
                // A failure skips dismiss(), leaving the dialog open although attached is already
                // false.
                Tools.logCrash(TAG, "ERROR!!! btnOkClick()", e)
            }
        }

        val btnCancel: AppCompatButton = view.findViewById(R.id.btnCancel)
        btnCancel.setOnClickListener {
            try {
                dismiss()
            } catch (e: Throwable) {
                Tools.logCrash(TAG, "ERROR!!! btnCancelClick()", e)
            }
        }

        this.isCancelable = true

    }

    override fun onDestroyView() {
        Tools.log(TAG, "onDestroyView")
        super.onDestroyView()
    }

    override fun onDetach() {
        Tools.log(TAG, "onDetach()")
        super.onDetach()
        attached = false
    }

    override fun onDismiss(dialog: DialogInterface?) {
        Tools.log(TAG, "onDetach()")
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface?) {
        Tools.log(TAG, "onCancel()")
        super.onCancel(dialog)
    }

    /**
     * The slot is made visible first. The avatar loads as a circle only while the fragment has a
     * context, and the name is set either way.
     */
    private fun bindFanView(user: User, llFan: LinearLayout, ivAvatar: ImageView, tvName: TextView) {
        llFan.visibility = View.VISIBLE
        context?.let {
            loadCircleAvatar(it, ivAvatar, user.avatar)
        }
        tvName.text = user.name
    }


}
