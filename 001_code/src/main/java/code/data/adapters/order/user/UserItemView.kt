/*
 * Shows one user's picture as a square tile and reports taps on it to a listener. Setting model
 * loads the picture into photoImage, and the tap handler attached in initViews sends action code
 * 126 with the current model.
 */
package code.data.adapters.order.user

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import code.R
import code.data.UserOrderData
import code.ui.widget.BaseConstraintLayout
import code.utils.interfaces.IModelView
import code.utils.loadImageSimple

class UserItemView : BaseConstraintLayout,
        IModelView<UserOrderData>
{
    private val tag: String = UserItemView::class.java.simpleName

    fun getTAG(): String {
        return tag
    }
    override var listener: IModelView.Listener? = null

    override var model: UserOrderData? = null
        set(model) {
            field = model
            // Only a non-null picture triggers a load, so a null model or picture leaves whatever
            // image was shown before.
            model?.picture?.let {
                loadImageSimple(context,
                        it,
                        findViewById(R.id.photoImage)
                )
            }
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec) //onMeasure is the best place to make views square!
    }

    override fun initViews()
    {
        if(isInEditMode) return

        findViewById<ImageView>(R.id.photoImage).setOnClickListener {
            // The model is read at tap time, so a tap before any model is set, or with no
            // listener, does nothing.
            model?.let { listener?.onModelAction(126, it) }
        }
    }
}
