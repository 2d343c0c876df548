/*
 * Shows one preset order amount as a square grid cell. Tapping it sends action 124 with the Int
 * amount to listener, the same action and Int that CreateOrderView turns into a
 * CreateOrderRequest. Setting a null model passes null to the text pattern.
 */
package code.data.adapters.order

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import code.R
import code.ui.widget.BaseLinearLayout
import code.utils.Res
import code.utils.interfaces.IModelView

class OrderValueView : BaseLinearLayout, IModelView<Int> {

    val TAG: String = OrderValueView::class.java.simpleName

    override var listener: IModelView.Listener? = null

    override var model: Int? = null
        set(value) {
            field = value

            findViewById<TextView>(R.id.orderValueAmount).text =
                    Res.getFormattedString(shag.vmore.R.string.pattern_order_value, value)
        }

    override
    fun initViews() {
        // In the editor preview no click handler is set.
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

    // Make the item always square
    override
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height measures the cell as tall as its column is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
