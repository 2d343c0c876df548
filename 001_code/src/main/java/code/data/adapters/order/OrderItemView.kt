/*
 * Shows one existing order as a row with processed and total counts, an image, a progress bar and
 * a status icon, and reports a tap as action 125 with the Order. The model setter writes both
 * count texts first, even for null, and then stops if the model is null. The remaining steps run
 * inside a try that swallows any error, so a step that fails leaves the views after it unchanged.
 */
package code.data.adapters.order

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import code.R
import code.data.Order
import code.ui.widget.BaseConstraintLayout
import code.utils.Res
import code.utils.interfaces.IModelView
import code.utils.loadImageWithOptions
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

class OrderItemView : BaseConstraintLayout, IModelView<Order> {

    val TAG: String = OrderItemView::class.java.simpleName

    override
    var listener: IModelView.Listener? = null

    override
    var model: Order? = null
        set(value) {
            field = value

            // With a null model the pattern receives null, and the next line makes orderTotal show
            // the text "null".
            findViewById<TextView>(R.id.orderCurrent).text =
                    Res.getFormattedString(shag.vmore.R.string.pattern_current_order_count, value?.orderProcessed)

            findViewById<TextView>(R.id.orderTotal).text = "${value?.orderCount}"

            value ?: return

            try {
                val orderImage = value.objectImg
                // The stored image is used only when objectType is also set; otherwise a Graph
                // picture URL is built from objectId.
                val orderImageUrl = if (value.objectType != null && orderImage != null) orderImage
                                    else String.format("http://graph.facebook.com/%d/picture?type=square&width=720", value.objectId)

                val options = RequestOptions()
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(context, shag.vmore.R.drawable.ic_avatar))
                        .error(ContextCompat.getDrawable(context, shag.vmore.R.drawable.ic_avatar))
                        .priority(Priority.HIGH)

                loadImageWithOptions(context,
                        orderImageUrl,
                        findViewById<ImageView>(R.id.orderImage),
                        options)

                // For example, 30 processed of 120 gives 0.25, so progress is 25. With orderCount
                // 0 the float division gives NaN or infinity instead of throwing.
                val progress = value.orderProcessed.toFloat() / value.orderCount.toFloat()

                findViewById<ProgressBar>(R.id.orderProgress).progress =
                        (progress * 100).toInt()

                val icon = findViewById<ImageView>(R.id.orderStatus)

                // A status of 1 shows the play icon, -1 shows the block icon, and any other value
                // shows pause.
                when {
                    value.status == 1 ->
                        icon.setImageResource(shag.vmore.R.drawable.ic_play_order)
                    value.status == -1 ->
                        icon.setImageResource(shag.vmore.R.drawable.ic_block_order)
                    else ->
                        icon.setImageResource(shag.vmore.R.drawable.ic_pause_order)
                }
            } catch (e: Throwable) {
                // Display errors are ignored
            }
        }

    override
    fun initViews() {
        // In the editor preview no click handler is set.
        if (isInEditMode) {
            return
        }

        // Taps are ignored until a model is set.
        setOnClickListener {
            model?.let {
                listener?.onModelAction(125, it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
