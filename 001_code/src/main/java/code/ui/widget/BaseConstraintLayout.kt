/*
 * Base for ConstraintLayout widgets that read styleable attributes and inflate their own layout.
 * Attributes are applied once in the constructor, and a subclass can apply them again through
 * initProperties after its own fields are set. After the XML children are inflated, the subclass
 * layout is added into this view and initViews runs.
 */
package code.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet

abstract class BaseConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var layoutResId = 0
    open fun getLayoutToInflate() = layoutResId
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

    fun initProperties(attrs: AttributeSet?, defStyleAttr: Int? = null) {
        val styleable = getStyleable()
        if (styleable != null) {
            if (defStyleAttr == null) {
                context.obtainStyledAttributes(attrs, styleable).processAttributes()
            } else {
                // Uses defStyleAttr as the default style attribute and no default style resource.
                context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0).processAttributes()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (getLayoutToInflate() != 0) {
            inflate(context, getLayoutToInflate(), this)
        }

        initViews()
    }

    protected abstract fun initViews()
}
