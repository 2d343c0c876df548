/*
 * Lets a custom view read its own XML attributes at construction: when a subclass supplies a
 * styleable array, the attributes are passed to applyAttributes and then recycled.
 */
package code.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

abstract class AttributedView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    open fun getStyleableResource(): IntArray? = null

    open fun applyAttributes(typedArray: TypedArray) {
    }

    init {
        if (getStyleableResource() != null) {
            context.obtainStyledAttributes(attrs, getStyleableResource()).processAttributes()
        }
    }

    private fun TypedArray.processAttributes() {
        applyAttributes(this)
        this.recycle()
    }
}
