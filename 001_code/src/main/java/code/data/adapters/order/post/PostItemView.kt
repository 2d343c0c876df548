/*
 * Renders a Post as a square tile with its message, its posted date and an optional media preview.
 * Taps are reported to a listener with action code 119. Assigning model resets the preview
 * visibilities before filling them in, so one view can be reused for another post.
 */
package code.data.adapters.order.post

import android.content.Context
import android.util.AttributeSet
import android.view.View

import code.data.database.fbPost.Post
import code.ui.widget.BaseConstraintLayout
import code.utils.Tools
import code.utils.loadImageSimple
import code.utils.interfaces.IModelView

import kotlinx.android.synthetic.main.view_post.view.*

class PostItemView(context: Context, attrs: AttributeSet):
    BaseConstraintLayout(context, attrs), IModelView<Post> {
    val TAG: String = PostItemView::class.java.simpleName

    override var listener: IModelView.Listener? = null

    override var model: Post? = null
        set(value) {
            try {
                field = value

                postBody.text = value?.message
                postDate.text = value?.datePostedText
                // These are hidden first so that a post with no photo or video does not keep the
                // previous post's preview.
                postPhotoImage.visibility = View.INVISIBLE
                video_overlay.visibility = View.INVISIBLE
                // Only the first photo is shown, and an empty or null list skips this block.
                value?.photos?.getOrNull(0)?.let { photo->
                    postPhoto.visibility = View.VISIBLE
                    postPhotoImage.visibility = View.VISIBLE
                    loadImageSimple(context, photo.picture, postPhotoImage)
                    video_overlay.visibility = View.INVISIBLE
                }
                // A video preview replaces the photo and shows the play overlay
                value?.videos?.getOrNull(0)?.let { video->
                    postPhoto.visibility = View.VISIBLE
                    postPhotoImage.visibility = View.VISIBLE
                    // This block runs after the photo block, so when both exist the first video's
                    // picture is the one left loaded.
                    loadImageSimple(context, video.picture, postPhotoImage)
                    video_overlay.visibility = View.VISIBLE
                }

            } catch (e: Throwable) {
                // Any failure while binding is logged instead of thrown, which can leave the view
                // only partly updated.
                Tools.logE(TAG, "!!ERROR PostItemView", e)
            }
        }

    // Keeps the view square: height follows the width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun initViews() {
        if (isInEditMode) return
        this.setOnClickListener { model?.let { listener?.onModelAction(119, it) } }

    }
}
