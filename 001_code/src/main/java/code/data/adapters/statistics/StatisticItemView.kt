/*
 * Renders one statistics row with a title, a count text and an icon. Setting model fills all three
 * views at once. The icon comes from a drawable resource, or from a url loaded with centre crop
 * and high priority, or falls back to bg_fb_btn when there is no icon source.
 */
package code.data.adapters.statistics

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import code.R
import code.ui.widget.BaseConstraintLayout
import code.utils.interfaces.IModelView
import code.utils.loadImageWithOptions

import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

class StatisticItemView : BaseConstraintLayout,
        IModelView<IStatItem>
{
    private val tag: String = StatisticItemView::class.java.simpleName

    fun getTAG(): String {
        return tag
    }
    override var listener: IModelView.Listener? = null

    override var model: IStatItem? = null
        set(model) {
            field = model
            model?.let {
                findViewById<TextView>(R.id.tvStatItemTitle).text = it.title
                findViewById<TextView>(R.id.tvStatItemCounter).text = it.count.toString()

                if (it.icon != null) {
                    // an image id of 0 means the icon is loaded from its url
                    if (it.icon!!.imageId == null || it.icon!!.imageId != 0) {
                        // A null id also lands here and passes 0, while a SimpleImageSource built
                        // with only a url keeps its default id of 0 and takes the url branch
                        // below.
                        findViewById<ImageView>(R.id.ivStatItemIcon).setImageResource(it.icon!!.imageId ?: 0)
                    } else {
                        // bg_fb_btn is shown while the url loads and stays if the load fails.
                        loadImageWithOptions(context,
                                it.icon!!.url,
                                findViewById<ImageView>(R.id.ivStatItemIcon),
                                RequestOptions()
                                        .centerCrop()
                                        .placeholder(ContextCompat.getDrawable(context, shag.vmore.R.drawable.bg_fb_btn))
                                        .error(ContextCompat.getDrawable(context, shag.vmore.R.drawable.bg_fb_btn))
                                        .priority(Priority.HIGH))
                    }
                } else {
                    findViewById<ImageView>(R.id.ivStatItemIcon).setImageResource(shag.vmore.R.drawable.bg_fb_btn)
                }
            }
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    override fun initViews()
    {
        // Nothing is set up here, and the row has no click handling, so listener is never called.
        if(isInEditMode) return
    }
}
