/*
 * Shows one top-list row: setting model writes the text, shows or hides the count, and loads the
 * icon through Glide with a centre-cropped avatar placeholder. Setting null stores it but leaves
 * the views showing the previous row's values.
 */
package code.data.adapters.itemtop

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import code.R
import code.ui.widget.BaseConstraintLayout
import code.utils.interfaces.IModelView
import code.utils.loadResourceImage
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

class ItemTopView : BaseConstraintLayout, IModelView<ItemTop> {

    val TAG: String = ItemTopView::class.java.simpleName

    override
    var listener: IModelView.Listener? = null

    override
    var model: ItemTop? = null
        set(value) {
            field = value

            if (value != null) {
                findViewById<TextView>(R.id.viewTopText).text = value.text

                // -1 is the ItemTop default, so the count view is removed from layout with GONE
                // rather than showing "-1"; any other value, including 0, is shown.
                if (value.count != -1) {
                    findViewById<TextView>(R.id.viewTopCount).apply {
                        text = value.count.toString()

                        visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.viewTopCount).visibility = View.GONE
                }

                // The avatar drawable is used both while loading and when the load fails, and the
                // icon id, possibly null, goes to loadResourceImage as is.
                val options = RequestOptions()
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(context, shag.vmore.R.drawable.ic_avatar))
                        .error(ContextCompat.getDrawable(context, shag.vmore.R.drawable.ic_avatar))
                        .priority(Priority.HIGH)

                loadResourceImage(context,
                        value.icon,
                        findViewById<ImageView>(R.id.viewTopImage),
                        options)
            }
        }

    override
    fun initViews() {
        if (isInEditMode) {
            return
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
