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
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.Label

import dex.ToDoInterface

import shag.vmore.R

class InputDialog : DialogFragment() {

    /**
     * Both methods have empty bodies, so a subclass overrides only the events it cares about.
     */
    abstract class Callback {
        open fun onConfirm(text: String) {}
        open fun onSecondButton() {}
    }

    private var callback: InputDialog.Callback? = null
    private var todo: ToDoInterface? = null
    private var blockBackPressed = false

    companion object {

        private val tag = InputDialog::class.java.simpleName

        fun getLogTag() = InputDialog.tag

        /**
         * Held in the companion, so it is shared across all InputDialog instances rather than kept
         * per instance; show4 checks it before adding.
         */
        private var sAttached = false

        private fun isAttached() = sAttached
        fun setAttached(b: Boolean) {
            sAttached = b
        }
        fun setCallback(d: InputDialog, callback: Callback?) {
            d.callback = callback
        }
        private fun setTodo(d: InputDialog, todo: ToDoInterface?) {
            d.todo = todo
        }

        private fun isBlockBackPressed(d: InputDialog) = d.blockBackPressed
        private fun getTodo(d: InputDialog) = d.todo
        private fun getCallback(d: InputDialog) = d.callback
        private fun getButtonSecond(d: InputDialog) = d.buttonSecond

        fun show4(transaction: FragmentTransaction, title: String, message: String,
                  hintInput: String, inputType: Int = InputType.TYPE_TEXT_FLAG_MULTI_LINE, btnOk: String,
                  btnSecond: String, callback: Callback?, todo: ToDoInterface? = null,
                  textGa: String? = null, blockBackPressed: Boolean = false
        ): InputDialog {
            val dialog = InputDialog()
            try {
                if (!InputDialog.isAttached()) {
                    val args = Bundle()
                    args.putString("EXTRA_TITLE", title)
                    args.putString("EXTRA_MESSAGE", message)
                    args.putString("EXTRA_HINT_INPUT", hintInput)
                    args.putInt("EXTRA_INPUT_TYPE", inputType)
                    args.putString("EXTRA_BUTTON_OK", btnOk)
                    args.putString("EXTRA_BUTTON_SECOND", btnSecond)
                    // textGa may be null here; onCreate's getString default turns a null into an
                    // empty string.
                    args.putString("EXTRA_TEXT_GA", textGa)
                    args.putBoolean("EXTRA_BLOCK_BACK_PRESSED", blockBackPressed)
                    InputDialog.setCallback(dialog, callback)
                    InputDialog.setTodo(dialog, todo)
                    dialog.arguments = args
                    transaction.add(dialog, InputDialog.getLogTag())
                    transaction.commit()
                }
            } catch (t: Throwable) {
                Tools.logE(InputDialog.getLogTag(), "ERROR!!! show()", t)
            }
            return dialog
        }
    }

    override fun onAttach(context: Context?) {
        Tools.log(InputDialog.tag, "onAttach()")
        super.onAttach(context)
        InputDialog.setAttached(true)
    }

    override fun onStart() {
        super.onStart()

        // Clears the window background so only the inflated layout's own drawing shows.
        this.dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)

        // The width is fixed by the width_dialog dimension, and the height wraps the content.
        val size = resources.getDimension(R.dimen.width_dialog).toInt()
        this.dialog!!.window!!.setLayout(size, WindowManager.LayoutParams.WRAP_CONTENT)

        // Looks up the platform title divider by name; when that resolves to a view, it is made
        // transparent, otherwise nothing changes.
        val dividerId = this.dialog!!.context.getResources()
            .getIdentifier("android:id/titleDivider", null, null)
        val divider = this.dialog!!.findViewById<View>(dividerId)
        if (divider != null) {
            divider.setBackgroundColor(this.resources.getColor(android.R.color.transparent))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = object : Dialog(this.getActivity(), this.theme) {
            override fun onBackPressed() {
                if (!InputDialog.isBlockBackPressed(this@InputDialog)) {
                    dismiss()
                }
                val todo = InputDialog.getTodo(this@InputDialog)
                if (todo != null) {
                    todo.todo()
                }
            }
        }
        // Requested before any content is set, as window features must be.
        d.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return d
    }

    /**
     * The empty defaults mean the layout keeps its own text; onViewCreated only overwrites a view
     * when its value is non-empty.
     */
    private var title = ""
    private var message = ""
    private var hintInput = ""
    private var inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
    private var buttonOk = ""
    private var buttonSecond = ""
    private var textGa = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the defaults above stay in place and tracking gets an empty textGa.
        if (this.arguments != null) {
            val args = this.arguments
            this.title = args!!.getString("EXTRA_TITLE", "")
            this.message = args!!.getString("EXTRA_MESSAGE", "")
            this.hintInput = args!!.getString("EXTRA_HINT_INPUT", "")
            this.inputType = args.getInt("EXTRA_INPUT_TYPE", InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            this.buttonOk = args!!.getString("EXTRA_BUTTON_OK", "")
            this.buttonSecond = args!!.getString("EXTRA_BUTTON_SECOND", "")
            this.textGa = args!!.getString("EXTRA_TEXT_GA", "")
            this.blockBackPressed = args!!.getBoolean("EXTRA_BLOCK_BACK_PRESSED", false)
        }

        /* event */this.trackScreen(textGa)
    }

    /**
     * The screen name is the inputDialog label with textGa appended, so an empty textGa yields the
     * bare label. activity may be null and is passed on as is.
     */
    private fun trackScreen(textGa: String) {
        val params = Bundle()
        params.putString("screenName", Label.inputDialog() + textGa)
        params.putString("category", Category.instance.dialog)
        params.putString("label", textGa)
        Tools.trackEvent(this.activity?.application, this.activity, Action.instance.openAction, params)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_input, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // content
        if (!this.message.isEmpty()) {
            // Content and header keep their layout visibility unless there is text to show.
            this.view!!.findViewById<TextView>(code.R.id.tvContent).text = this.message
            this.view!!.findViewById<TextView>(code.R.id.tvContent).visibility = View.VISIBLE
        }

        // header
        if (!this.title.isEmpty()) {
            this.view!!.findViewById<TextView>(code.R.id.tvHeader).text = this.title
            this.view!!.findViewById<TextView>(code.R.id.tvHeader).visibility = View.VISIBLE
        }

        // btn ok
        if (!this.buttonOk.isEmpty()) {
            this.view!!.findViewById<AppCompatButton>(code.R.id.btnOk).text = this.buttonOk
        }

        // btn second
        if (!this.buttonSecond.isEmpty()) {
            // The second button is made visible only when it has a label, which is also the
            // condition under which its click reaches onSecondButton.
            this.view!!.findViewById<AppCompatButton>(code.R.id.btnSecond).text = this.buttonSecond
            this.view!!.findViewById<AppCompatButton>(code.R.id.btnSecond).visibility = View.VISIBLE
        }

        // input type
        this.view!!.findViewById<EditText>(code.R.id.etInput).inputType = this.inputType
        if (!this.hintInput.isEmpty()) {
            this.view!!.findViewById<EditText>(code.R.id.etInput).hint = this.hintInput
        }

        this.view!!.findViewById<AppCompatButton>(code.R.id.btnOk).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    // Clears the shared flag first, so another show4 can add a dialog right after
                    // this click, even before onDetach runs.
                    InputDialog.setAttached(false)
                    val callback = InputDialog.getCallback(this@InputDialog)
                    if (callback != null) {
                        // Reads the EditText at click time, so the callback gets whatever the user
                        // typed, which may be empty.
                        val text = this@InputDialog.view!!.findViewById<EditText>(code.R.id.etInput)
                        callback.onConfirm(text.text.toString())
                    }
                    this@InputDialog.dismiss()
                } catch (t: Throwable) {
                    Tools.logCrash(InputDialog.getLogTag(), "ERROR!!! btnOkClick()", t)
                }
            }
        })

        this.view!!.findViewById<AppCompatButton>(code.R.id.btnSecond).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    InputDialog.setAttached(false)
                    // Checks the label text, not the view's visibility. With no label, no callback
                    // fires, but the dialog still dismisses.
                    if (InputDialog.getButtonSecond(this@InputDialog).isNotEmpty()) {
                        val callback = InputDialog.getCallback(this@InputDialog)
                        callback?.onSecondButton()
                    }
                    this@InputDialog.dismiss()
                } catch (t: Throwable) {
                    Tools.logCrash(InputDialog.getLogTag(), "ERROR!!! btnSecondClick()", t)
                }
            }
        })

        // cancelable only when a todo action is set
        this.isCancelable = this.todo != null
    }

    override fun onDestroyView() {
        Tools.log(InputDialog.tag, "onDestroyView")
        super.onDestroyView()
    }

    override fun onDetach() {
        Tools.log(InputDialog.tag, "onDetach()")
        super.onDetach()
        // Clearing here also covers dismissals that did not go through a button, such as a back
        // press or a cancel.
        InputDialog.setAttached(false)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        Tools.log(InputDialog.tag, "onDetach()")
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface?) {
        Tools.log(InputDialog.tag, "onCancel()")
        super.onCancel(dialog)
        val todo = InputDialog.getTodo(this)
        if (todo != null) {
            todo.todo()
        }
    }
}
