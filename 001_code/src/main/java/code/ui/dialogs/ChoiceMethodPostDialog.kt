/*
 * Lets the user choose between making a post and sending a message, and whether to see this choice
 * again, saving each answer to Preferences as it changes. The companion show() adds the fragment
 * through the given transaction unless the shared attached flag says an instance is already
 * attached. onAttach sets that flag, and onDetach and both buttons clear it. Radio and checkbox
 * states are restored from Preferences before their listeners are attached. The OK and second
 * buttons call the matching Callback method and dismiss, while back press and cancellation go to
 * the optional dismissCallback.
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
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.RadioButton

import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.Label

import shag.vmore.R

class ChoiceMethodPostDialog : DialogFragment() {

    private var callback: Callback? = null
    private var dismissCallback: (() -> Unit)? = null
    private val layoutResId: Int = R.layout.dialog_fragment_choice_method_post

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and stops a second dialog from
         * being added while one is attached.
         */
        private var attached = false
        val TAG: String = ChoiceMethodPostDialog::class.java.simpleName

        fun show(
                transaction: FragmentTransaction,
                callback: Callback?,
                dismissCallback: (() -> Unit)?
        ): ChoiceMethodPostDialog {
            val dialog = ChoiceMethodPostDialog()
            try {
                // When the flag is set, the new instance is returned without being added, so it
                // never shows.
                if (!attached) {
                    with(dialog) {
                        this.callback = callback
                        this.dismissCallback = dismissCallback
                        transaction.add(this, TAG)
                        transaction.commit()
                    }
                }
            } catch (e: Throwable) {
                Tools.logE(TAG, "ERROR!!! show()", e)
            }
            return dialog
        }
    }

    override fun onAttach(context: Context) {
        Tools.log(TAG, "onAttach()")
        super.onAttach(context)
        attached = true
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)
        // The pixel width from getDimension is truncated by toInt, so 300.9 becomes 300. The
        // height wraps the content.
        val width = resources.getDimension(R.dimen.width_dialog)
        dialog.apply {
            window?.setLayout(width.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        val dividerId = dialog.context.resources.getIdentifier(
                "android:id/titleDivider", null, null)
        val divider = dialog.findViewById<View>(dividerId)
        divider?.setBackgroundColor(resources.getColor(android.R.color.transparent))

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press dismisses instead of cancelling, so onCancel does not run and dismissCallback
        // is invoked here just once. This override replaces the default handling whatever
        // isCancelable holds.
        return object : Dialog(activity, theme) {

            override fun onBackPressed() {
                dismiss()
                dismissCallback?.invoke()
            }

        }.apply {
            // requestFeature must come before any content is set, and the DialogFragment sets the
            // content only after onCreateDialog returns.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackScreenEvent()
    }

    private fun trackScreenEvent() {
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction
                , Bundle().apply {
            putString("screenName", Label.CHOICE_METHOD_POST_DIALOG)
            putString("category", Category.instance.dialog)
            putString("label", Label.CHOICE_METHOD_POST_DIALOG)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutResId, null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Post method: 1 = make a post, 2 = send a message
        if (Preferences.getMethodPost() != 1) {
            // Any stored value other than 1, including 2 or an unset value, selects send message.
            view.findViewById<RadioButton>(code.R.id.rbSendMessage).isChecked = true
        } else {
            view.findViewById<RadioButton>(code.R.id.rbMakePost).isChecked = true
        }

        // 0 = show this dialog again, 1 = do not show it again
        val typeApps = Preferences.getMethodPostShowAgain()
        // A null value means nothing is stored yet. The last branch saves 0, meaning show again,
        // and checks the box to match.
        if (typeApps != null && typeApps == 0) {
            view.findViewById<CheckBox>(code.R.id.cbNeedShowAgain).isChecked = true
        } else if (typeApps != null && typeApps == 1) {
            view.findViewById<CheckBox>(code.R.id.cbNeedShowAgain).isChecked = false
        } else {
            Preferences.setMethodPostShowAgain(0)
            view.findViewById<CheckBox>(code.R.id.cbNeedShowAgain).isChecked = true
        }

        // The listeners are attached only after the initial checked states are set, so restoring
        // state writes nothing back. The two listeners agree: unchecking make post writes 2, and
        // checking send message also writes 2.
        view.findViewById<RadioButton>(code.R.id.rbMakePost).setOnCheckedChangeListener { _, isChecked ->
            Preferences.setMethodPost(if (isChecked) 1 else 2)
        }

        view.findViewById<RadioButton>(code.R.id.rbSendMessage).setOnCheckedChangeListener { _, isChecked ->
            Preferences.setMethodPost(if (isChecked) 2 else 1)
        }

        // Checked writes 0, meaning show again; unchecked writes 1.
        view.findViewById<CheckBox>(code.R.id.cbNeedShowAgain).setOnCheckedChangeListener { _, isChecked ->
            Preferences.setMethodPostShowAgain(if (isChecked) 0 else 1)
        }

        view.findViewById<AppCompatButton>(code.R.id.btnOk).setOnClickListener {
            try {
                // The flag is cleared before the callback runs, so a show() call made from inside
                // the callback is not blocked.
                attached = false
                callback?.onOkClick()
                dismiss()
            } catch (e: Throwable) {
                Tools.logCrash(TAG, "ERROR!!! btnOkClick()", e)
            }
        }

        view.findViewById<AppCompatButton>(code.R.id.btnSecond).setOnClickListener {
            try {
                attached = false
                callback?.onSecondClick()
                dismiss()
            } catch (e: Throwable) {
                Tools.logCrash(TAG, "ERROR!!! btnSecondClick()", e)
            }
        }

        // Without a dismissCallback the dialog cannot be cancelled, so it closes only through the
        // buttons or the back-press override.
        isCancelable = dismissCallback != null

    }

    override fun onDestroyView() {
        Tools.log(TAG, "onDestroyView")
        super.onDestroyView()
    }

    override fun onDetach() {
        Tools.log(TAG, "onDetach()")
        super.onDetach()
        // Clearing the flag on detach lets the next show() add a new instance.
        attached = false
    }

    override fun onDismiss(dialogInterface: DialogInterface?) {
        Tools.log(TAG, "onDetach()")
        super.onDismiss(dialogInterface)
    }

    override fun onCancel(dialogInterface: DialogInterface?) {
        Tools.log(TAG, "onCancel()")
        super.onCancel(dialogInterface)
        // Reached through cancellation, not through back press or the buttons, which dismiss
        // directly, so dismissCallback runs once per close.
        dismissCallback?.invoke()
    }

    /**
     * Both methods have empty bodies, so callers override only the buttons they need.
     */
    abstract class Callback {
        open fun onOkClick() {}
        open fun onSecondClick() {}
    }

}
