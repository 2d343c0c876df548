/*
 * Shows a five-face rating picker in a dialog and hands the chosen value to a Callback. show()
 * creates the fragment, stores the callback in a field and adds the fragment under a fixed tag
 * only while the companion's attached flag is false. onAttach sets that flag and onDetach clears
 * it, so a call made while an instance is attached adds nothing. onCreate reports a show event,
 * onViewCreated labels the faces and wires the OK button, and onStart sizes the window.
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
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.Label
import kotlinx.android.synthetic.main.dialog_fragment_rating.*
import shag.vmore.R

class RatingDialog : DialogFragment() {

    /**
     * Set only by show() and never saved, so it is null in any instance the system recreates.
     */
    private var callback: Callback? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Writes the companion flag that every RatingDialog shares and that show() checks before
        // adding a new one.
        attached = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback lives only in a field, so a restored instance closes.
        if (savedInstanceState != null) dismiss()
        sendTrackingEvent()
    }

    private fun sendTrackingEvent() {
        Tools.trackEvent(
            activity?.application,
            activity,
            Action.instance.showAction,
            Bundle().apply {
                putString("screenName", Label.rating_dialog)
                putString("category", Category.instance.dialog)
                putString("label", Label.rating_dialog)
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null root, so the window size comes from onStart rather than the
        // layout's root params.
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing by Back or an outside touch never calls the callback; only OK with a picked face
        // does.
        isCancelable = true
        smileRating.let {
            // Indices 0 to 4 run from the worst face to the best.
            it.setNameForSmile(0, getString(R.string.status_rating_terrible))
            it.setNameForSmile(1, getString(R.string.status_rating_bad))
            it.setNameForSmile(2, getString(R.string.status_rating_okay))
            it.setNameForSmile(3, getString(R.string.status_rating_good))
            it.setNameForSmile(4, getString(R.string.status_rating_great))
        }
        btnOk.setOnClickListener {
            val smile = smileRating
            // With no callback or no rating view there is nothing to report, so the dialog just
            // closes.
            if (callback == null || smile == null) {
                dismiss()
            } else {
                val rating = smile.rating
                // A rating of 0 counts as no face picked: a toast is shown and the dialog stays
                // open.
                if (rating == 0) {
                    Tools.showToast(getString(R.string.text_empty_rating), true)
                } else {
                    // The callback runs before dismiss, so the attached flag is still true and a
                    // show() from inside onRating adds nothing.
                    callback!!.onRating(rating)
                    dismiss()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(activity!!, theme) {
            // Back dismisses directly instead of cancelling, so onCancel is not reached this way.
            override fun onBackPressed() {
                dismiss()
            }
        }
        // Must run before the content view is set, which the DialogFragment does after this method
        // returns.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)
        // getDimension returns pixels as a Float and toInt truncates, e.g. 300.75 becomes 300; the
        // height follows the content.
        val width: Int = resources.getDimension(R.dimen.width_dialog).toInt()
        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        val context = dialog.context
        // getIdentifier gives 0 when the platform has no such id, and the safe call skips the
        // recolor when no view is found.
        val divider = dialog.findViewById<View>(context.resources.getIdentifier("android:id/titleDivider", null, null))
        divider?.setBackgroundColor(resources.getColor(android.R.color.transparent))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Lets the next show() call add a dialog again.
        attached = false
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
    }


    /**
     * Called only from the OK button, with a nonzero rating.
     */
    interface Callback {
        fun onRating(rating: Int)
    }

    companion object {

        private val TAG = "RatingDialogFragment"
        fun getTag() = TAG

        private var attached = false
        fun isAttached() = attached

        private val layoutId = R.layout.dialog_fragment_rating

        /**
         * The callback is set even when nothing is added; that fragment is still returned but
         * never shown.
         */
        fun show(transaction: FragmentTransaction, callback: Callback): RatingDialog {
            val dialogFragment = RatingDialog()
            dialogFragment.callback = callback
            if (!isAttached()) {
                transaction.add(dialogFragment, getTag())
                transaction.commit()
            }
            return dialogFragment
        }
    }

}
