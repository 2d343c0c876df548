/*
 * Shows a message dialog with an optional header and up to two buttons, reporting clicks through a
 * Callback and running an optional dismissAction on cancel or Back. show() packs the texts and
 * flags into the arguments bundle, keeps callback and dismissAction in fields, and adds the
 * fragment only while the companion's attached flag is false. onCreate reads the bundle back and
 * reports a screen view, onViewCreated fills the views and wires the buttons, and onStart sizes
 * the window. The attached flag is shared by all instances: onAttach sets it, and button clicks
 * and onDetach clear it.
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
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.Label
import kotlinx.android.synthetic.main.dialog_fragment_simple.*
import shag.vmore.R

class SimpleDialog : DialogFragment() {

    /**
     * Null when show() got no callback; button clicks then just close the dialog.
     */
    private var callback: Callback? = null

    /**
     * Run from both onBackPressed and onCancel; whether it is set also decides isCancelable in
     * onViewCreated.
     */
    private var dismissAction: (() -> Unit)? = null

    /**
     * Read from the arguments in onCreate; when true, Back leaves the dialog open.
     */
    private var blockBackPressed = false

    override fun onAttach(context: Context?) {
        Tools.log(TAG, "onAttach()")
        super.onAttach(context)
        attached = true
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Log.d("myLog", "w = ${view!!.width}; y = ${view!!.layoutParams.height}")
        setStyle(STYLE_NO_FRAME, R.style.AppTheme)
        val width: Int = resources.getDimension(R.dimen.width_dialog).toInt()
        // The width is the width_dialog dimension truncated to whole pixels; the height follows
        // the content.
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val context = dialog.context
        val divider = dialog.findViewById<View>(context.resources.getIdentifier("android:id/titleDivider", null, null))
        divider?.setBackgroundColor(resources.getColor(android.R.color.transparent))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity, theme) {
            override fun onBackPressed() {
                // Back dismisses unless blocked, but dismissAction runs either way, so a blocked
                // Back still triggers it while the dialog stays open.
                if (!blockBackPressed) {
                    dismiss()
                }
                dismissAction?.invoke()
            }
        }.apply {
            // Applied before the fragment sets the content view, as requestFeature requires.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val data = it
            title = data.getString(EXTRA_TITLE_KEY, "")
            message = data.getString(EXTRA_MESSAGE_KEY, "")
            btnOkText = data.getString(EXTRA_BUTTON_OK_KEY, "")
            btnSecondText = data.getString(EXTRA_BUTTON_SECOND_KEY, "")
            // getString with a default yields "" both for a missing key and for a stored null,
            // e.g. the null gaScreenName that show() stores by default.
            gaText = data.getString(EXTRA_TEXT_GA_KEY, "")
            blockBackPressed = data.getBoolean(EXTRA_BLOCK_BACK_PRESSED_KEY, false)
            // A restored instance has lost the caller's callback and dismissAction, so it closes.
            if (savedInstanceState != null && data.getBoolean(EXTRA_HAS_CALLER_KEY, false)) dismiss()
        }
        // With no gaScreenName the text is "", so screenName is just Label.dialog and the label is
        // empty.
        trackScreenView(gaText)
    }

    private fun trackScreenView(text: String) {
        Tools.trackEvent(
            activity?.application,
            activity,
            Action.instance.showAction,
            Bundle().apply {
                putString("screenName", Label.dialog + text)
                putString("category", Category.instance.dialog)
                putString("label", text)
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null root; the window layout is set in onStart.
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvContent.apply {
            text = message
        }
        // The header and the second button are made visible only when their text is non-empty; an
        // empty OK text keeps the layout's own label.
        if (!title.isNullOrEmpty()) {
            tvHeader.apply {
                text = title
                visibility = View.VISIBLE
            }
        }
        if (!btnOkText.isNullOrEmpty()) {
            btnOk.apply {
                text = btnOkText
            }
        }
        if (!btnSecondText.isNullOrEmpty()) {
            btnSecond.apply {
                text = btnSecondText
                visibility = View.VISIBLE
            }
        }
        btnOk.setOnClickListener {
            try {
                // Cleared before the callback so that a show() made inside onOk can add a new
                // SimpleDialog instead of seeing this one still attached.
                attached = false
                callback?.onOk()
                dismiss()
            } catch (e: Throwable) {
                // A throw from the callback skips dismiss, so the dialog stays open after the
                // error is logged.
                Tools.logCrash(TAG, "ERROR!!! btnOkClick()", e)
            }
        }
        btnSecond.setOnClickListener {
            try {
                attached = false
                // With no second text the callback is skipped and the tap only closes the dialog.
                if (btnSecondText.isNotEmpty()) {
                    callback?.onSecond()
                }
                dismiss()
            } catch (e: Throwable) {
                Tools.logCrash(TAG, "ERROR!!! btnSecondClick()", e)
            }
        }
        // Only a dialog given a dismissAction is made cancelable, which pairs cancelling with the
        // action onCancel runs.
        isCancelable = dismissAction != null
    }

    override fun onDestroyView() {
        Tools.log(TAG, "onDestroyView")
        super.onDestroyView()
    }

    override fun onDetach() {
        Tools.log(TAG, "onDetach()")
        super.onDetach()
        // Lets the next show() add a dialog again.
        attached = false
    }

    override fun onDismiss(dialog: DialogInterface?) {
        Tools.log(TAG, "onDetach()")
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface?) {
        Tools.log(TAG, "onCancel()")
        super.onCancel(dialog)
        // Runs after the base cancel handling; Back goes through onBackPressed, which runs the
        // action itself.
        dismissAction?.invoke()
    }

    /**
     * Defaults kept when there are no arguments; onCreate fills them before onViewCreated reads
     * them.
     */
    private var title = ""
    private var message = ""
    private var btnOkText = ""
    private var btnSecondText = ""
    private var gaText = ""

    /**
     * Both methods default to no-ops, so callers override only the buttons they use.
     */
    abstract class Callback {
        open fun onOk() {}
        open fun onSecond() {}
    }

    companion object {

        private val TAG = SimpleDialog::class.java.simpleName

        fun getTag() = TAG

        private val EXTRA_TITLE_KEY = "EXTRA_TITLE"
        private val EXTRA_MESSAGE_KEY = "EXTRA_MESSAGE"
        private val EXTRA_BUTTON_OK_KEY = "EXTRA_BUTTON_OK"
        private val EXTRA_BUTTON_SECOND_KEY = "EXTRA_BUTTON_SECOND"
        private val EXTRA_TEXT_GA_KEY = "EXTRA_TEXT_GA"
        private val EXTRA_BLOCK_BACK_PRESSED_KEY = "EXTRA_BLOCK_BACK_PRESSED"
        /**
         * Holds whether callback or dismissAction was given, which onCreate uses to close a
         * restored copy.
         */
        private val EXTRA_HAS_CALLER_KEY = "EXTRA_HAS_CALLER"

        /**
         * One flag for every SimpleDialog, separate from RatingDialog's own flag.
         */
        private var attached = false
        private fun isAttached() = attached

        private val layoutId = R.layout.dialog_fragment_simple

        /**
         * callback and dismissAction live only in fields, not in the arguments, so an instance that
         * had either closes when it is restored. If an instance is still attached, the returned
         * fragment is never added.
         */
        fun show(transaction: FragmentTransaction,
                 title: String, message: String, btnOk: String, btnSecond: String,
                 callback: Callback?, dismissAction: (() -> Unit)? = null,
                 gaScreenName: String? = null, blockBackPressed: Boolean = false): SimpleDialog {
            val dialogFragment =
                SimpleDialog()
            try {
                if (!isAttached()) {
                    val bundle = Bundle()
                    bundle.putString(EXTRA_TITLE_KEY, title)
                    bundle.putString(EXTRA_MESSAGE_KEY, message)
                    bundle.putString(EXTRA_BUTTON_OK_KEY, btnOk)
                    bundle.putString(EXTRA_BUTTON_SECOND_KEY, btnSecond)
                    bundle.putString(EXTRA_TEXT_GA_KEY, gaScreenName)
                    bundle.putBoolean(EXTRA_BLOCK_BACK_PRESSED_KEY, blockBackPressed)
                    bundle.putBoolean(EXTRA_HAS_CALLER_KEY, callback != null || dismissAction != null)
                    dialogFragment.callback = callback
                    dialogFragment.dismissAction = dismissAction
                    dialogFragment.arguments = bundle
                    transaction.add(dialogFragment, getTag())
                    transaction.commit()
                }
            } catch (e: Throwable) {
                // Any failure while building or adding is logged, and the fragment is returned
                // regardless.
                Tools.logE(TAG, "ERROR!!! show()", e)
            }
            return dialogFragment
        }
    }

}
