/*
 * Base for the app's fragments: onCreateView inflates layoutId, and onViewCreated then calls
 * onViewReady followed by onViewRestored, where subclasses set up the view. Views found by id are
 * cached, and the cache is emptied in onDestroyView. showSnack builds a long snackbar that is
 * shown at once when the fragment is visible to the user; otherwise it is held back, and
 * setUserVisibleHint shows it when the page becomes visible.
 */
package code.ui.base

import android.content.Context
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import code.R
import code.utils.Tools

abstract class BaseFragment : Fragment() {

    private var viewCache: HashMap<Int, View?>? = null
    private var snackbar: Snackbar? = null
    private var snackbarShown: Boolean = false

    protected abstract val logTag: String
    @get:LayoutRes
    protected abstract val layoutId: Int

    abstract fun getTitle(): String

    protected open fun onViewReady(view: View) {}
    protected open fun onViewRestored(view: View, savedInstanceState: Bundle?) {}

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(view)
        onViewRestored(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDetach() {
        super.onDetach()
    }

    open fun clearViewCache() {
        if (viewCache != null)
            viewCache!!.clear()
    }

    open fun findViewCached(@IdRes id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var v: View? = viewCache!![id]
        if (v == null) {
            // When there is no view, null is returned and nothing is cached; an id that is not
            // found is not stored either, so later calls search again.
            v = view?.findViewById<View>(id) ?: return null
            viewCache!![id] = v
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed drops the references to the old hierarchy, so a
        // recreated view is looked up afresh instead of returning stale entries.
        clearViewCache()
    }

    protected fun beginChildTransaction(): FragmentTransaction = childFragmentManager.beginTransaction()
    protected fun showMessage(message: String, blnLong: Boolean = false) {
        Tools.showToast(message, blnLong)
    }

    /**
     * snackbarShown is set only when showSnack skipped show(). When the page becomes visible that
     * snack is dismissed and shown again, then the flag is cleared.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (snackbarShown && snackbar != null) {
                dismissSnack()
                snackbar?.show()
            }
            snackbarShown = false
        } else
            dismissSnack()
    }

    protected fun showSnack(message: CharSequence, actionMessage: CharSequence?, action: (() -> Unit)?, dismiss: (() -> Unit)?) {
        // Without a view there is nothing to anchor the snack to, so the call does nothing.
        if (view == null) return
        dismissSnack()
        snackbar = view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG) }
        // The message text may take up to three lines.
        val tv: TextView? = snackbar?.view?.findViewById<TextView>(R.id.snackbar_text)
        tv?.let {
            it.maxLines = 3
        }
        // This callback is registered only when dismiss is given, further below; errors thrown by
        // dismiss are logged and do not reach the snackbar.
        val callback: Snackbar.Callback = object:Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar?, event: Int) {
                try {
                    dismiss?.invoke()
                } catch (ex: Throwable) {
                    Tools.logCrash(logTag, "ERROR!!! showSnack()", ex)
                }
            }
        }
        if (null != actionMessage && null != action) snackbar?.setAction(actionMessage, View.OnClickListener {
            try {
                // Removing the callback first means that taking the action does not also run
                // dismiss when the snack closes.
                if (dismiss != null) snackbar?.removeCallback(callback)
                action.invoke()
            } catch (ex: Throwable) {
                Tools.logCrash(logTag, "ERROR!!! showSnack() 2", ex)
            }
        })
        if (userVisibleHint)
            snackbar?.show()
        else
            snackbarShown = true
        if (dismiss != null) snackbar?.addCallback(callback)
    }

    /**
     * Does nothing when there is no snack or when it is not shown.
     */
    protected fun dismissSnack() {
        if (snackbar != null)
            if (snackbar!!.isShown)
                snackbar!!.dismiss()
    }
}
