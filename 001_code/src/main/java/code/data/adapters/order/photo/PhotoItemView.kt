/*
 * Shows a Photo as a square image tile and reports taps to a listener. Assigning model loads the
 * photo's picture into photoImage. initViews wires the tap, which sends an action code chosen by
 * the photo's type.
 */
package code.data.adapters.order.photo

import android.content.Context
import android.util.AttributeSet

import code.data.database.fbPhoto.Photo
import code.ui.widget.BaseConstraintLayout
import code.utils.loadImageSimple
import code.utils.interfaces.IModelView

import kotlinx.android.synthetic.main.view_photo.view.*

class PhotoItemView(context: Context, attrs: AttributeSet):
    BaseConstraintLayout(context, attrs), IModelView<Photo> {
    val TAG: String = PhotoItemView::class.java.simpleName

    override var listener: IModelView.Listener? = null

    override var model: Photo? = null
        set(value) {
            field = value
            // A null model or a null picture loads nothing, so photoImage keeps whatever image it
            // already shows.
            value?.let {
                it.picture?.let {
                    loadImageSimple(context, it, photoImage)
                }
            }
        }

    // Keeps the view square: height follows the width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun initViews() {
        if (isInEditMode) return
        photoImage.setOnClickListener {
            model?.let {
                // A type of 0 sends action 122. Any other type, including null, sends 120.
                when (model?.type == 0) {
                    true -> listener?.onModelAction(122, it)
                    false -> listener?.onModelAction(120, it)
                }
            }
        }
    }
}
