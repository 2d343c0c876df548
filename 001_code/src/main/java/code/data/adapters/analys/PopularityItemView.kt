/*
 * Shows one PopularityItem as a row with counts and pluralised labels, whole-number percentages,
 * progress bars, an optional date and a preview image. All binding happens in the model setter,
 * which looks up each child view by id every time a model is set. A null model leaves the views as
 * they were. initViews does nothing beyond its edit-mode check.
 */
package code.data.adapters.analys

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import android.support.v4.content.ContextCompat

import code.R
import code.ui.widget.BaseLinearLayout
import code.utils.interfaces.IModelView
import code.utils.loadImageWithOptions

import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

class PopularityItemView(context: Context, attrs: AttributeSet) : BaseLinearLayout(context, attrs),
        IModelView<PopularityItem> {

    override var listener: IModelView.Listener? = null

    override fun initViews() {
        if (isInEditMode) {
            return
        }
    }

    override var model: PopularityItem? = null
        set(value) {
            field = value

            value?.let {
                val resources = this.resources


                // getQuantityString chooses the plural form from the count and also formats the
                // count into the text.
                findViewById<TextView>(R.id.tvLikesCounter).text = resources.getQuantityString(shag.vmore.R.plurals.likes, it.likeCount, it.likeCount)
                findViewById<TextView>(R.id.tvCommentsCounter).text =
                        resources.getQuantityString(shag.vmore.R.plurals.replies, it.commentsCount, it.commentsCount)
                findViewById<TextView>(R.id.tvRepostsCounter).text =
                        resources.getQuantityString(shag.vmore.R.plurals.reposts, it.repostsCount, it.repostsCount)

                // toInt truncates, but the percentages were already rounded up, so 43.0 shows as
                // 43.
                findViewById<TextView>(R.id.tvCommentsPercent).text = resources.getString(shag.vmore.R.string.pattern_percent, it.commentsPercent.toInt())
                findViewById<TextView>(R.id.tvLikesPercent).text = resources.getString(shag.vmore.R.string.pattern_percent, it.likePercent.toInt())
                findViewById<TextView>(R.id.tvRepostsPercent).text = resources.getString(shag.vmore.R.string.pattern_percent, it.repostsPercent.toInt())

                // Percentages run to 100 while the bar takes a fraction, so 43 fills 0.43 of its
                // width.
                findViewById<BackgroundProgressView>(R.id.bpvComments).setProgress(it.commentsPercent / 100F)
                findViewById<BackgroundProgressView>(R.id.bpvLikes).setProgress(it.likePercent / 100F)
                findViewById<BackgroundProgressView>(R.id.viewRepostProgress).setProgress(it.repostsPercent / 100F)

                // The date view is hidden when there is no date text, so its space collapses.
                if (!it.date.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.viewAlbumDate).text = it.date
                    findViewById<TextView>(R.id.viewAlbumDate).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.viewAlbumDate).visibility = View.GONE
                }

                // The splash background shows while loading and on failure. The image is cropped
                // to fill its view.
                val options = RequestOptions().centerCrop().placeholder(ContextCompat.getDrawable(context, shag.vmore.R.drawable.bg_splash))
                        .error(ContextCompat.getDrawable(context, shag.vmore.R.drawable.bg_splash)).priority(Priority.HIGH)

                loadImageWithOptions(context, it.preview, findViewById<ImageView>(R.id.viewAlbumPreview), options)

            }
        }


}
