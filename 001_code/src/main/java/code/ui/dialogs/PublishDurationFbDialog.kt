/*
 * Shows a one-off dialog that turns a stored start time into a years, months and days duration,
 * shows it with the start date and a description that includes the stored currency, and on OK
 * captures the image area as a bitmap and hands it with the description text to the caller's
 * Callback. show() puts the time in the arguments bundle, onCreate reads it back into a field, and
 * onViewCreated formats it through buildDurationText and the three format helpers. The companion
 * attached flag is raised in onAttach and cleared in onDetach or on OK, and show() adds nothing
 * while it is set. The callback lives only in a field, so an instance the framework recreates has
 * none.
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
import android.widget.RelativeLayout
import android.widget.TextView
import code.utils.Preferences
import code.utils.Tools
import code.utils.captureViewBitmap
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.Label
import shag.vmore.R

class PublishDurationFbDialog : DialogFragment() {

    private var callback: Callback? = null
    /**
     * Start moment in epoch milliseconds, since it is subtracted from System.currentTimeMillis();
     * it stays 0 when no arguments were set, and the duration then counts from the epoch.
     */
    private var time: Long = 0

    companion object {

        // Set while an instance is attached, so a second one is not shown
        private var attached: Boolean = false
        val TAG = PublishDurationFbDialog::class.java.simpleName
        private var layoutId = R.layout.dialog_fragment_duration_fb
        private var extraTimeKey = "EXTRA_TIME"

        /**
         * Always returns a new dialog, but adds and commits it only when no instance is attached;
         * otherwise the returned dialog is never shown and has no callback. Any exception from the
         * transaction is logged and swallowed, so the caller gets the dialog back either way.
         */
        fun show(transaction: FragmentTransaction, time: Long, clickCallback: Callback): PublishDurationFbDialog {
            val dlg = PublishDurationFbDialog()

            try {
                if (!attached) {

                    val bundle = Bundle()
                    bundle.putLong(extraTimeKey, time)
                    dlg.callback = clickCallback
                    dlg.arguments = bundle
                    transaction.add(dlg, TAG)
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
        // The width_dialog dimension sizes the window here and is also passed to captureViewBitmap
        // on OK.
        window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // getIdentifier returns 0 when no such id exists, findViewById then finds nothing, and the
        // safe call skips the recolouring.
        val divider = dialog!!.findViewById<View>(dialog!!.context.resources.getIdentifier("android:id/titleDivider", null, null))
        divider?.setBackgroundColor(resources.getColor(android.R.color.transparent))

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(activity, theme) {
            // Back dismisses instead of cancelling, so the back key does not reach onCancel.
            override fun onBackPressed() {
                dismiss()
            }
        }
        // Window features must be requested before content is set, which is why this is done on
        // the freshly built dialog before it is returned.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            time = it.getLong(extraTimeKey, 0)
        }

        trackScreenView()
    }

    private fun trackScreenView() {
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction, Bundle().apply {
            putString("screenName", Label.getDurationLabel())
            putString("category", Category.instance.dialog)
            putString("label", Label.getDurationLabel())
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's own layout params are not applied and the window
        // size from onStart sets the width.
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvText: TextView = view.findViewById(R.id.tvContent)
        // The description gets the single-line duration; the separate duration field below gets
        // the multi-line form.
        tvText.text = getString(R.string.text_description_duration_fb, buildDurationText(false), Preferences.getCurrency())

        val tvDurationInFb: TextView = view.findViewById(R.id.tvDurationInFb)
        tvDurationInFb.text = buildDurationText(true)

        val tvDateRegistration: TextView = view.findViewById(R.id.tvDateRegistration)
        tvDateRegistration.text = Tools.convertLongToDateString(time, "dd : MM : yyyy")

        val btnOk: AppCompatButton = view.findViewById(R.id.btnOk)
        btnOk.setOnClickListener {
            try {
                // Cleared before the callback runs, so a new dialog can be shown from inside
                // onPublish before onDetach would clear it.
                attached = false

                val imageView = view.findViewById<RelativeLayout>(R.id.rlImage)
                val b = captureViewBitmap(imageView, resources.getDimensionPixelOffset(R.dimen.width_dialog))

                callback?.onPublish(b, tvText.text.toString())
                dismiss()
            } catch (e: Throwable) {
                // If capture or the callback throws, dismiss() is skipped and the dialog stays
                // open while attached is already false.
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
     * Build text duration
     *
     * @param bool true -> new line between years, months, days
     */
    private fun buildDurationText(bool: Boolean): String {
        // Whole days since time, truncated by integer division. For example, 400 days gives 1 year
        // with 35 days left, then 1 month of 31 days with 4 days left. A future time gives a
        // negative count, which ends up entirely in days because both divisions truncate toward
        // zero.
        val diff: Int = ((System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24)).toInt()

        // Years are fixed 365-day blocks and months fixed 31-day blocks, not calendar units.
        val years = diff / 365
        val yearsRemainder = diff - years * 365

        val months = yearsRemainder / 31
        val monthsRemainder = yearsRemainder - months * 31

        val days = monthsRemainder

        val year = formatYears(years)
        val month = formatMonths(months)
        val day = formatDays(days)

        // A zero year or month part is an empty string and gets no line break. With bool false the
        // parts run together through the trailing space that formatYears and formatMonths add, so
        // 400 days gives year, month and day pieces on one line, while 20 days gives only the day
        // piece.
        return "$year${if (bool && year.isNotEmpty()) "\n" else ""}$month${if (bool && month.isNotEmpty()) "\n" else ""}$day"
    }

    private fun formatYears(years: Int): String {
        return if (years == 0) ""
        else "$years ${resources.getQuantityString(R.plurals.years, years, years)} "
    }

    private fun formatMonths(months: Int): String {
        return if (months == 0) ""
        else "$months ${resources.getQuantityString(R.plurals.months, months, months)} "
    }

    private fun formatDays(days: Int): String {
        // Days are printed even when 0 and carry no trailing space, so the duration text is never
        // empty and ends without a space.
        return "$days ${resources.getQuantityString(R.plurals.days, days, days)}"
    }

}
