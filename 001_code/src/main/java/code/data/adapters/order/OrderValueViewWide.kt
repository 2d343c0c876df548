/*
 * Shows the same tappable amount cell as OrderValueView, sending action 124 with its Int, but
 * sized to a 2:1 box for the cell that spans two grid columns.
 */
package code.data.adapters.order

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import code.R
import code.ui.widget.BaseLinearLayout
import code.utils.Res
import code.utils.interfaces.IModelView

class OrderValueViewWide : BaseLinearLayout, IModelView<Int> {

    override var listener: IModelView.Listener? = null

    override var model: Int? = null
        set(value) {
            field = value

            findViewById<TextView>(R.id.orderValueAmount).text =
                    Res.getFormattedString(shag.vmore.R.string.pattern_order_value, value)
        }

    override
    fun initViews() {
        if (isInEditMode) {
            return
        }

        setOnClickListener {
            model?.let {
                listener?.onModelAction(124, it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Make the item aspect ratio 2:1
    private val aspectWidth = 2
    private val aspectHeight = 1

    override
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        // Fits the largest 2:1 box inside the given sizes. If the full width would need more
        // height than is available, the width is cut to twice the height. For example, 400x150
        // gives 300x150 and 400x300 gives 400x200, while a height size of 0 makes the width 0.
        if (width * aspectHeight / aspectWidth > height) {
            width = aspectWidth * height / aspectHeight
        } else {
            height = width * aspectHeight / aspectWidth
        }

        // Both sizes are passed as EXACTLY, so the layout and its children are measured to the
        // computed box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
