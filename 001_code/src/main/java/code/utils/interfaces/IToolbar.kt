package code.utils.interfaces

import android.support.v7.widget.Toolbar

/**
 * The host activity that takes a section's toolbar as its action bar.
 */
interface IToolbar {
    fun setupToolbar(toolbar: Toolbar): IToolbar
}
