/*
 * Shows a progress dialog fragment with an optional loading text, replacing any earlier instance
 * passed to show. show dismisses the old dialog, creates a new one, stores the callback, puts the
 * text into the argument Bundle and shows the dialog through the given transaction. onCreate reads
 * the text back, and onViewCreated puts it on the TextView. The dialog can be cancelled only when
 * a callback was supplied, and a cancel then reports onCancelled.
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
import android.widget.ProgressBar
import android.widget.TextView

import shag.vmore.R

class LoadingDialog : DialogFragment() {

    private var tvMessage: String? = null
    private var callback: Callback? = null
    private var tv: TextView? = null
    private var progressBar: ProgressBar? = null
    private val layoutRes = R.layout.loading_dialog_fragment_styled

    companion object {

        private var tag = "LoadingDialogFragment"

        fun getLogTag() = LoadingDialog.tag

        private var extraTextKey = "EXTRA_TEXT"

        fun getExtraTextKey() = LoadingDialog.extraTextKey

        fun setCallback(d: LoadingDialog, callback: Callback?) {
            d.callback = callback
        }

        /**
         * Failures are swallowed. If dismissing or creating throws, the old dialog is returned; if
         * setup or show throws, the new and possibly unshown one is returned. For example,
         * show(old, tx, null, cb) dismisses old and shows a new dialog with no arguments, so the
         * layout's default text stays.
         */
        fun show(dialog: LoadingDialog?, transaction: FragmentTransaction,
                 tvTextLoading: String?, callback: Callback?): LoadingDialog? {
            var shownDialog: LoadingDialog
            try {
                if (dialog != null) {
                    LoadingDialog.dismissDialog(dialog)
                }
                shownDialog = LoadingDialog()
            } catch (e: Exception) {
                return dialog
            }
            try {
                // The callback must be set before the dialog's view is created, because
                // onCreateView decides cancelability from it.
                LoadingDialog.setCallback(shownDialog, callback)
                if (tvTextLoading != null && tvTextLoading.isNotEmpty()) {
                    val args = Bundle()
                    args.putString(LoadingDialog.getExtraTextKey(), tvTextLoading)
                    shownDialog.arguments = args
                }
                shownDialog.show(transaction, LoadingDialog.getLogTag())
            } catch (e: Exception) {
                /*nothing to do*/
            }
            return shownDialog
        }

        /**
         * Accepts null and ignores any throwable from dismiss.
         */
        fun dismissDialog(progressDialog: LoadingDialog?) {
            try {
                progressDialog?.dismiss()
            } catch (t: Throwable) {
                /*nothing to do*/
            }
        }

        interface Callback {
            fun onCancelled()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loading text
        if (this.arguments != null) {
            // The default is null, so an absent key leaves tvMessage null and the layout text
            // untouched.
            this.tvMessage = this.arguments!!.getString(LoadingDialog.getExtraTextKey(), null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(this.layoutRes, null)
        // A dialog shown without a callback cannot be cancelled by back press or by touching
        // outside.
        this.isCancelable = this.callback != null
        this.tv = view.findViewById(code.R.id.tv_text_loading_dialog)
        this.progressBar = view.findViewById(code.R.id.progressBar)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // text
        if (this.tvMessage != null && this.tvMessage!!.isNotEmpty()) {
            // An empty string counts like null here, so the layout's default text stays.
            this.tv?.text = this.tvMessage
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog with the fragment's theme; it throws if the fragment has no activity.
        return Dialog(this.getActivity()!!, this.theme)
    }

    override fun onStart() {
        super.onStart()
        try {
            if (this.dialog!!.window != null) {
                // The transparent background leaves only the styled layout visible.
                this.dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
            }
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)

            // The width is fixed by the width_loading_dialog dimension, and the height wraps the
            // content.
            val size = resources.getDimension(R.dimen.width_loading_dialog).toInt()
            this.dialog!!.window!!.setLayout(
                    size,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            // hide the title divider
            val dividerId = this.dialog!!.context.resources
                    .getIdentifier("android:id/titleDivider", null, null)
            val divider = this.dialog!!.findViewById<View>(dividerId)
            divider?.setBackgroundColor(Color.parseColor("#00000000"))
        } catch (t: Throwable) {
            return
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // Only cancellation reaches here; dismissDialog goes through dismiss and does not call
        // onCancelled.
        if (this.callback != null) {
            this.callback!!.onCancelled()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
