/*
 * Shows a privacy policy consent dialog and reports accept or decline to a Callback passed to
 * show(). Creating the fragment sends an analytics OPEN event. Tapping the body opens the policy
 * page in WebBrowserActivity, and each button calls its callback method and then dismisses.
 * Cancelling also counts as a decline, but the custom dialog's back press only dismisses, so back
 * alone reports nothing.
 */
package code.ui.dialogs

import android.app.Dialog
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

import code.ui.webbrowser.WebBrowserActivity
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.Label

import kotlinx.android.synthetic.main.dialog_fragment_privacy_policy.*

import shag.vmore.R

class PrivacyPolicyDialogFragment : DialogFragment() {
    private var callback: Callback? = null

    companion object {
        val TAG = PrivacyPolicyDialogFragment::class.java.simpleName
        private var layoutId: Int = R.layout.dialog_fragment_privacy_policy

        /**
         * Adds and commits with no guard against an existing instance, so each call adds another
         * fragment under the same tag.
         */
        fun show(transaction: FragmentTransaction, callback: Callback): PrivacyPolicyDialogFragment {
            val fragment = PrivacyPolicyDialogFragment()
            fragment.callback = callback
            transaction.add(fragment, TAG)
            transaction.commit()
            return fragment
        }

        interface Callback {
            fun onConfirm()
            fun onDecline()
        }
    }

    /**
     * trackPolicyView runs on every onCreate() call, sending one OPEN event each time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPolicyView()
    }

    /**
     * Reached by cancelling, for example by touching outside the dialog since isCancelable is
     * true. This calls onDecline with no dismiss of its own.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        callback?.onDecline()
    }

    private fun trackPolicyView() {
        // If the fragment is not attached, activity is null and null values are passed to
        // trackEvent.
        val application = activity?.application
        val currentActivity = activity
        val action = Action.instance.openAction
        val bundle = Bundle()
        // The same label is used as both screen name and label. The category comes from the shared
        // Category instance.
        bundle.putString("screenName", Label.PRIVACY_POLICY)
        bundle.putString("category", Category.instance.dialog)
        bundle.putString("label", Label.PRIVACY_POLICY)
        Tools.trackEvent(application, currentActivity, action, bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enables outside-touch cancel, which routes to onCancel and then onDecline.
        isCancelable = true
        loginPrivacyBody.setOnClickListener {
            WebBrowserActivity.open(
                fragment = this,
                url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/privacy_policy%20(17).html?alt=media&token=YOUR_ACCESS_TOKEN",
                header = getString(R.string.text_header_privacy_policy_dialog)
            )
        }
        // The callback fires before dismiss(), so the decision is reported even if dismiss() throws.
        btnCancelPrivacy.setOnClickListener {
            callback?.onDecline()
            dismiss()
        }
        btnConfirmPrivacy.setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = object : Dialog(activity!!, theme) {
            // This replaces the default back handling, which would cancel. Back therefore closes
            // the dialog without onCancel and without any callback.
            override fun onBackPressed() {
                dismiss()
            }
        }
        // The no-title feature must be requested before content is set, which is why it is done
        // here at creation.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    // Transparent background, fixed width and a hidden title divider.
    override fun onResume() {
        super.onResume()
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)
        // getDimension returns pixels as a float, and toInt() truncates any fractional part.
        val width = resources.getDimension(R.dimen.width_dialog).toInt()
        dialog.window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        val dividerId = dialog.context.resources.getIdentifier("android:id/titleDivider", null, null)
        val divider = dialog.findViewById<View>(dividerId)
        divider?.setBackgroundColor(resources.getColor(android.R.color.transparent))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
