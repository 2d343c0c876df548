/*
 * Shows a video's preview picture as a square tile and turns taps on it into listener actions.
 * Setting model loads the picture into videoPreview, and the tap handler attached in initViews
 * picks an action code from the video's type.
 */
package code.data.adapters.order.video

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import code.R
import code.data.database.fbVideo.Video
import code.ui.widget.BaseConstraintLayout
import code.utils.interfaces.IModelView
import code.utils.loadImageSimple

class VideoItemView : BaseConstraintLayout,
        IModelView<Video>
{
    private val tag: String = VideoItemView::class.java.simpleName

    fun getTAG(): String {
        return tag
    }
    override var listener: IModelView.Listener? = null

    override var model: Video? = null
        set(model) {
            field = model
            // A null model or picture skips the load, which leaves whatever image was shown
            // before.
            model?.picture?.let {
                loadImageSimple(context, it, findViewById(R.id.videoPreview))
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
        findViewById<ImageView>(R.id.videoPreview).setOnClickListener {
            model?.let {
                // Type 0 sends action 123, and any other type, for example 1, sends 121, always
                // with the tapped video.
                if(it.type == 0)
                    listener?.onModelAction(123, it)
                else listener?.onModelAction(121, it)
            }
        }
    }
}
