/*
 * Shows a dialog with a title and a list of choices built from the arguments. A tap reports the
 * row's position to the given callback and closes the dialog. show builds the arguments, adds the
 * dialog to the given transaction and commits it.
 */
package code.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import code.data.adapters.AdapterSingleChoice
import code.utils.Tools

/**
 * A titled list of choices (AdapterSingleChoice rows); a tap reports its position and closes the
 * dialog.
 */
class SingleChoiceDialog : DialogFragment() {

    interface Callback {
        fun onChoiceMade(position: Int)
    }

    /**
     * Set only by show and not kept in the arguments, so a dialog created by other means has no
     * callback, and a tap then only closes it.
     */
    private var callback: Callback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = AdapterSingleChoice(arguments?.getStringArrayList(EXTRA_ITEMS), object : AdapterSingleChoice.Callback {
            override fun onItemSelected(position: Int) {
                callback?.onChoiceMade(position)
                // The dialog closes after the callback is told, whatever the callback does.
                dismiss()
            }
        })
        return AlertDialog.Builder(requireContext())
                .setTitle(arguments?.getString(EXTRA_TITLE))
                .setView(list)
                .create()
    }

    companion object {
        private val TAG = SingleChoiceDialog::class.java.simpleName
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_ITEMS = "EXTRA_ITEMS"

        fun show(transaction: FragmentTransaction, title: String, items: List<String?>, cancelable: Boolean,
                 callback: Callback): SingleChoiceDialog {
            val dialog = SingleChoiceDialog()
            try {
                dialog.arguments = Bundle().apply {
                    putString(EXTRA_TITLE, title)
                    // Null items become empty strings, since the list is stored as a string list
                    // in the arguments.
                    putStringArrayList(EXTRA_ITEMS, ArrayList(items.map { it ?: "" }))
                }
                dialog.callback = callback
                dialog.isCancelable = cancelable
                transaction.add(dialog, TAG)
                transaction.commit()
            } catch (e: Throwable) {
                Tools.logE(TAG, "ERROR!!! show()", e)
            }
            return dialog
        }
    }
}
