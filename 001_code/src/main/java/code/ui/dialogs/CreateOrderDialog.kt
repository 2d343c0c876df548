/*
 * Shows a plain Dialog that hosts a CreateOrderView inflated from view_create_order and gives that
 * view the listener, model and orderable it works on. It then stretches the window to full width
 * and logs an open event. Everything runs through createDialog, which shows the dialog before
 * returning it. Cancelling reports back to the listener with action code 111 and the same model.
 */
package code.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager

import code.data.Orderable
import code.data.adapters.order.CreateOrderView
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.Label
import code.utils.interfaces.IModelView

import eu.davidea.flexibleadapter.items.IFlexible

import shag.vmore.R

class CreateOrderDialog(context: Context) : Dialog(context) {

    companion object {

        fun createDialog(activity: Activity,
                         listener: IModelView.Listener,
                         model: IFlexible<*>,
                         orderable: Orderable): CreateOrderDialog {
            val d = CreateOrderDialog(activity)
            // Must run before setView, since window features have to be requested before any
            // content is added.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val v = LayoutInflater.from(activity).inflate(R.layout.view_create_order, null) as CreateOrderView
            v.listener = listener
            v.model = model
            v.orderable = orderable
            d.setView(v)
            d.setOnCancelListener{
                d.cancel()
                listener.onModelAction(111, model)
            }
            d.show()
            // Runs after show(); the width fills the screen while the height follows the content.
            setDialogSize(d, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            trackEvent(activity)
            return d
        }

        /**
         * Any failure while building or sending the event is swallowed, so tracking never stops
         * createDialog from returning the dialog.
         */
        private fun trackEvent(activity: Activity) {
            try {
                val params = Bundle()
                params.putString("screenName", Label.createOrder())
                params.putString("category", Category.instance.dialog)
                params.putString("label", Label.createOrder())
                Tools.trackEvent(activity.application, activity, Action.instance.openAction, params)
            } catch (t: Throwable) {/*nothing to do*/}
        }

        /**
         * Copies the current window attributes so only width and height change; the !! calls throw
         * if the dialog has no window.
         */
        private fun setDialogSize(d: Dialog, width: Int, height: Int) {
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(d.window!!.attributes)
            lp.width = width
            lp.height = height
            d.window!!.attributes = lp
        }
    }

    private var view: CreateOrderView? = null

    /**
     * Keeps a reference to the view, makes it the dialog's content and returns this so calls can
     * be chained.
     */
    fun setView(view: CreateOrderView): CreateOrderDialog {
        this.view = view
        this.setContentView(view)
        return this
    }
}
