/*
 * Base for LinearLayout widgets that apply styleable attributes in the constructor and call
 * initViews once XML inflation finishes.
 */
package code.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Unlike the other bases, attrs must be non-null.
 */
abstract class BaseLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Always 0 and not overridable, so onFinishInflate adds no layout and initViews sees only
     * children declared in XML.
     */
    protected val layoutToInflate: Int
        get() = 0
    open fun getStyleable(): IntArray? = null
    open fun applyAttributes(typedArray: TypedArray) {
    }

    init {
        val styleable = getStyleable()
        if (styleable != null) {
            context.obtainStyledAttributes(attrs, styleable).processAttributes()
        }
    }

    private fun TypedArray.processAttributes() {
        applyAttributes(this)
        this.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (layoutToInflate != 0) {
            inflate(context, layoutToInflate, this)
        }
        initViews()
    }

    protected abstract fun initViews()
}
