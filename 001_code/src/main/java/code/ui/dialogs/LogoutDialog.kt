/*
 * Shows a logout confirmation dialog that describes the signed-in account, read from Preferences,
 * and reports the user's choice. Callers use show(), which puts the login-type flag in the
 * arguments and sets the callback and cancel lambda on a new instance. onCreate reads the flag
 * back, and onViewCreated fills the views and wires the buttons. A companion-level attached flag
 * is shared by every instance and stops a second show() while one is attached. Back press and
 * cancel run the optional cancel lambda, and the two buttons run the Callback methods.
 */
package code.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import code.utils.Preferences
import code.utils.Tools
import code.utils.loadCircleAvatar

import kotlinx.android.synthetic.main.dialog_fragment_logout.*

import shag.vmore.R

class LogoutDialog : DialogFragment() {
    private var callback: Callback? = null

    /**
     * The methods are open no-ops, so a caller overrides only the button it cares about. A null
     * callback makes both buttons only dismiss.
     */
    abstract class Callback {
        open fun onConfirm() {}
        open fun onSecondary() {}
    }
    /**
     * Runs on back press or cancel. Its presence also decides whether the dialog can be cancelled
     * at all (see the end of onViewCreated).
     */
    private var onCancelAction: (() -> Unit)? = null

    /**
     * Defaults to true, so a missing argument or missing key shows the first-provider layout.
     */
    private var isGoogleLogin: Boolean = true

    companion object {
        val TAG = LogoutDialog::class.java.simpleName
        /**
         * Set in onAttach. Cleared by either button and by onDetach(). While true, show() adds nothing.
         */
        private var attached = false
        private var layoutId: Int = R.layout.dialog_fragment_logout

        private fun isAttached() = attached
        private var extraIsGoogle = "EXTRA_IS_GOOGLE"

        fun show(
            transaction: FragmentTransaction,
            isGoogle: Boolean,
            callback: Callback?,
            onCancelAction: (() -> Unit)? = null
        ): LogoutDialog {
            // A fresh instance is built even when nothing is added, so the caller always gets a
            // non-null dialog back.
            val dialog = LogoutDialog()
            try {
                // If another LogoutDialog is still attached, the returned instance is never added
                // to a FragmentManager. Its callback and lambda are then never used.
                if (!isAttached()) {
                    val args = Bundle()
                    args.putBoolean(LogoutDialog.extraIsGoogle, isGoogle)
                    dialog.callback = callback
                    dialog.onCancelAction = onCancelAction
                    dialog.arguments = args
                    transaction.add(dialog, TAG)
                    transaction.commit()
                }
            } catch (ex: Throwable) {
                // Any failure while adding or committing, such as committing after state was
                // saved, is logged instead of thrown. The unadded dialog is still returned.
                Tools.logE(TAG, "ERROR!!! show()", ex)
            }
            return dialog
        }

    }

    override fun onAttach(context: Context) {
        Tools.log(TAG, "onAttach()")
        super.onAttach(context)
        // The flag is set after the superclass call and only in the companion, so it reflects
        // whichever instance attached last.
        attached = true
    }

    // Transparent background, fixed width and a hidden title divider.
    override fun onResume() {
        super.onResume()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)
        val width = resources.getDimension(R.dimen.width_dialog).toInt()
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        val dividerId = dialog.context.resources.getIdentifier("android:id/titleDivider", null, null)
        val divider = dialog.findViewById<View>(dividerId)
        divider?.setBackgroundColor(resources.getColor(android.R.color.transparent))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = object : Dialog(activity, theme) {
            // Back press dismisses directly and then runs the cancel lambda. Because dismiss() is
            // not a cancel, onCancel does not also fire here, and the lambda runs once.
            override fun onBackPressed() {
                dismiss()
                onCancelAction?.invoke()
            }
        }
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its callback and lambda fields, across activity recreation.
        // Those fields are not in the arguments bundle, so recreating the fragment from scratch
        // would lose them.
        retainInstance = true
        if (arguments != null)
            // The !! is covered by the null check on the line above.
            isGoogleLogin = arguments!!.getBoolean(extraIsGoogle, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both branches fill the same views and yield the avatar string. The second branch calls
        // loadFbLoginData() once per field and falls back to "" when it returns null.
        val avatar = if (isGoogleLogin) {
            tvContent.text = getString(R.string.text_description_logout, "Google")
            tvFullNameGoogle.text = Preferences.getAccountName()
            tvEmailGoogle.text = Preferences.getAccountEmail()
            Preferences.getAccountAvatar()
        } else {
            tvContent.text = getString(R.string.text_description_logout, "Facebook")
            tvFullNameGoogle.text = Preferences.loadFbLoginData()?.name
            tvEmailGoogle.text = Preferences.loadFbLoginData()?.userId
            Preferences.loadFbLoginData()?.avatar ?: ""
        }
        // An empty avatar, including the null fallback above, shows the bundled default image
        // instead of loading one.
        if (avatar.isEmpty())
            ivAvatarGoogle.setImageResource(R.drawable.default_circle_avatar_navigation_drawer)
        else
            loadCircleAvatar(activity!!, ivAvatarGoogle, avatar)

        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    // The flag is cleared before the callback runs, so a callback that calls
                    // show() again can add a new dialog.
                    attached = false
                    callback?.onConfirm()
                    dismiss()
                } catch (ex: Throwable) {
                    Tools.logCrash(TAG, "ERROR!!! btnOkClick()", ex)
                }
            }
        })

        btnSecond.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    attached = false
                    callback?.onSecondary()
                    dismiss()
                } catch (ex: Throwable) {
                    Tools.logCrash(TAG, "ERROR!!! btnSecondClick()", ex)
                }
            }
        })
        // Without a cancel lambda the dialog cannot be cancelled, so only the buttons close it.
        // Back press still goes through the dialog's own override.
        isCancelable = onCancelAction != null
    }

    override fun onDestroyView() {
        Tools.log(TAG, "onDestroyView")
        // Clearing the dismiss message stops the view teardown of a retained instance from
        // reporting a dismiss back to the fragment during recreation.
        if (retainInstance) dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onDetach() {
        Tools.log(TAG, "onDetach()")
        super.onDetach()
        // Cleared on detach too, so a dialog closed without either button does not block later
        // show() calls.
        attached = false
    }

    override fun onDismiss(dialog: DialogInterface?) {
        Tools.log(TAG, "onDetach()")
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface?) {
        Tools.log(TAG, "onCancel()")
        super.onCancel(dialog)
        // Runs after the superclass handles the cancel. A back press does not reach this path.
        onCancelAction?.invoke()
    }
}
