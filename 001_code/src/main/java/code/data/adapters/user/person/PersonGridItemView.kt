/*
 * Renders one person as a grid cell: assigning model writes the name into a text view and loads
 * the image URL with centre cropping, high priority and an avatar drawable as placeholder and
 * error image. Both views are looked up on every assignment, so the inflated layout must contain
 * both ids before model is set.
 */
package code.data.adapters.user.person

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.widget.TextView
import code.R
import code.ui.widget.BaseConstraintLayout
import code.utils.loadImageWithOptions
import code.utils.interfaces.IModelView
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

class PersonGridItemView(context: Context, attrs: AttributeSet) : BaseConstraintLayout(context, attrs), IModelView<ISimplePerson> {
    override var listener: IModelView.Listener? = null

    override fun initViews() {
        if (isInEditMode) return
    }

    override var model: ISimplePerson? = null
        set(value) {
            field = value
            // A null model is stored but returns early, leaving the previous person's name and
            // image on screen.
            if (value == null) return
            val viewPersonName = findViewById<TextView>(R.id.viewPersonName)
            viewPersonName.text = value.getName()

            val requestOptions = RequestOptions()
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(context, shag.vmore.R.drawable.ic_avatar))
                .error(ContextCompat.getDrawable(context, shag.vmore.R.drawable.ic_avatar))
                .priority(Priority.HIGH)
            val imageSource = value.getImageSource()
            val url: String? = imageSource?.getUrl()
            val viewPersonImage = findViewById<AppCompatImageView>(R.id.viewPersonImage)
            loadImageWithOptions(context, url, viewPersonImage, requestOptions)
        }
}
