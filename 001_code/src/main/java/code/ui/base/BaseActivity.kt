/*
 * Base for the app's activities: each lifecycle callback is logged under the subclass's logTag
 * before it is passed to the superclass. onCreate inflates layoutId, restores Icepick-annotated
 * fields, then calls the hooks initViews, restoreState and initData in that order, so each hook
 * can rely on what was set up before it. Alternating volume-key presses within two seconds show a
 * fixed message and copy it to the clipboard, and getViewById keeps found views in a map for
 * reuse.
 */
package code.ui.base

import android.content.Intent
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View

import code.utils.Tools
import code.utils.interfaces.IAnalytics

import icepick.Icepick

abstract class BaseActivity : AppCompatActivity(), IAnalytics {

    private var savedBundle: Bundle? = null
    private var keyPressCount = 0
    private var lastKeyCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        Tools.log(logTag, "onCreate(${Tools.getToString(savedInstanceState)})")
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // Annotated fields are restored before initViews runs, so the views can be set up from the
        // saved values.
        Icepick.restoreInstanceState(this, savedInstanceState)
        initViews()
        restoreState(savedInstanceState)
        savedBundle = savedInstanceState
        try {
            initData()
        } catch (e: Throwable) {
            //nothing
        }
    }

    override fun onRestart() {
        Tools.log(logTag, "onRestart()")
        super.onRestart()
    }

    override fun onStart() {
        Tools.log(logTag, "onStart()")
        super.onStart()
    }

    override fun onResume() {
        Tools.log(logTag, "onResume()")
        super.onResume()
    }

    override fun onPause() {
        Tools.log(logTag, "onPause()")
        super.onPause()
    }

    override fun onStop() {
        Tools.log(logTag, "onStop()")
        super.onStop()
    }

    override fun onDestroy() {
        Tools.log(logTag, "onDestroy()")
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        Tools.log(logTag, "onSaveInstanceState()")
        super.onSaveInstanceState(outState)
        // Annotated fields go into the same outState after the superclass has written its own
        // entries.
        Icepick.saveInstanceState(this, outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tools.log(logTag, "onActivityResult($requestCode, $resultCode, ${data?.toString()})")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only alternating volume presses count. The first press after a reset always counts
        // because lastKeyCode is 0, and a repeat of the same key is skipped but still becomes
        // lastKeyCode. For up, down, up, down the count goes 1, 2, 3, 4 and the message fires; for
        // up, up, down it goes 1, 1, 2.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            //reset keyPressCount after 2 sec
            if (keyPressCount == 0) {
                // Only the press that starts a sequence schedules the reset, so the two seconds
                // run from the first press, not the last.
                Tools.runDelayed(2000) {
                    keyPressCount = 0
                    lastKeyCode = 0
                }
            }

            //check valid press button
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && (lastKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN || lastKeyCode == 0)) keyPressCount++
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && (lastKeyCode == KeyEvent.KEYCODE_VOLUME_UP || lastKeyCode == 0)) keyPressCount++
            lastKeyCode = keyCode

            //last valid press button - copy message
            if (4 == keyPressCount) {

                val msg = "package=shag.vmore; type_app=1; version_name=1.0.12; version_code=13; dex=18;"
                Tools.showToast(msg, true)
                Tools.copyPaste(this, msg)
            }
        }
        // The counting never changes the return value: every key, volume keys included, is handed
        // to the superclass.
        return super.onKeyDown(keyCode, event)
    }

    protected abstract val logTag: String

    @get:LayoutRes
    protected abstract val layoutId: Int

    protected open fun initViews() {
        //nothing
    }

    protected open fun restoreState(savedInstanceState: Bundle?) {
        //nothing
    }

    protected open fun initData() {
        //nothing
    }

    /**
     * The screen's presenter, which PresenterActivity forwards the lifecycle to; none by default.
     */
    open val presenter: BaseContract.Presenter<*>?
        get() = null

    /**
     * Замена конструкции findViewById(...)
     */
    open fun getViewById(@IdRes id: Int): View? {
        // The map is created on first lookup. A null result is stored, but it reads the same as an
        // absent entry, so the next call searches again and a view that appears later is still
        // found; found views stay in the map for the activity's life.
        if (hashViews == null)
            hashViews = HashMap()
        var v = hashViews!![id]
        if (v == null) {
            v = findViewById(id)
            hashViews!![id] = v
        }
        return v
    }

    protected fun getTransaction(): FragmentTransaction = supportFragmentManager.beginTransaction()

    private var hashViews: HashMap<Int, View?>? = null
}
