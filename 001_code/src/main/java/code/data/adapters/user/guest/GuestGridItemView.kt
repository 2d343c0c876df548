/*
 * Grid cell that displays a guest (IGuestPerson) plus an action overlay with ban and profile
 * buttons. Setting model rebinds every view and closes any open overlay. initViews wires the click
 * handlers, so taps do nothing until it has run. Tapping the photo calls setOverlayVisible(true),
 * which reports action 1 to the listener and animates the overlay in, and ban reports action 0.
 * Action codes are plain ints passed together with this view to IModelView.Listener.onModelAction.
 */
package code.data.adapters.user.guest

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import code.data.adapters.user.person.IGuestPerson
import code.ui.widget.BaseConstraintLayout
import code.utils.SimpleAnimatorListener
import code.utils.TextTools
import code.utils.Tools
import code.utils.interfaces.IModelView
import code.utils.loadImageWithOptions

import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.view_guest_grid_item.view.*

import shag.vmore.R

import java.util.Date

class GuestGridItemView(context : Context, attrs : AttributeSet) : BaseConstraintLayout(context, attrs), IModelView<IGuestPerson> {

    val TAG = GuestGridItemView::class.java.simpleName

    override var listener : IModelView.Listener? = null

    override var model : IGuestPerson? = null
        set(model) {
            field = model
            model?.let {
                // A cell can be bound to a new model while its overlay is still open, so the
                // overlay is closed first; setOverlayVisible(false) returns at once if it is
                // already gone.
                setOverlayVisible(false)

                viewPersonName.text = it.name

                val requestOptions: RequestOptions = RequestOptions()
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_avatar))
                        .error(ContextCompat.getDrawable(context, R.drawable.ic_avatar))
                        .priority(Priority.HIGH)
                loadImageWithOptions(context, it.imageSource?.url, viewPersonImage, requestOptions)


                // visitTime is read as epoch milliseconds through Date(Long); INVISIBLE rather
                // than GONE keeps the date's space reserved when there is no time.
                if (it.visitTime != null) {
                    viewPersonDate.visibility = View.VISIBLE
                    viewPersonDate.text = TextTools.formatDateTime(Date(it.visitTime!!))
                } else {
                    viewPersonDate.visibility = View.INVISIBLE
                }

                viewPersonNew.visibility = if (it.isNew) View.VISIBLE else View.GONE

                // Type 0 hides the whole tag; any other value is shown as a label from
                // pattern_tag, and only 1 to 3 also get an icon, e.g. type 5 shows the label with
                // the icon hidden.
                if (it.type == 0) {
                    viewPersonTagContainer.visibility = View.GONE
                } else {
                    viewPersonTagLabel.text = resources.getString(R.string.pattern_tag, it.type)
                    viewPersonTagIcon.visibility = View.VISIBLE
                    when (it.type) {
                        1 -> viewPersonTagIcon.setImageResource(R.drawable.ic_top1)
                        2 -> viewPersonTagIcon.setImageResource(R.drawable.ic_top2)
                        3 -> viewPersonTagIcon.setImageResource(R.drawable.ic_top3)
                        else -> viewPersonTagIcon.visibility = View.GONE
                    }
                    viewPersonTagContainer.visibility = View.VISIBLE
                }

            }

        }


    /**
     * Returns early in the layout editor, so no click handlers are attached there.
     */
    @SuppressLint("StringFormatMatches")
    override fun initViews() {
        if(isInEditMode)return

        viewPersonCloseOverlay.setOnClickListener({
            setOverlayVisible(false)
        })

        viewPersonImage.setOnClickListener({
            setOverlayVisible(true)
        })

        // Ban reports action 0 and then hides the overlay at once, without the fade-out animation.
        viewPersonBan.setOnClickListener({
            if (listener != null) {
                listener!!.onModelAction(0,this)
            }
            viewPersonOverlay.visibility = View.GONE
        })

        // Builds the profile URL from view_profile_pattern and the model id (null when no model is
        // set) and opens it; any failure is logged instead of thrown, and the overlay then stays
        // open.
        viewPersonProfile.setOnClickListener({
            try {
                val context = context
                val url = context.getString(R.string.view_profile_pattern, model?.id)
                Tools.openUrl(context, url)
                viewPersonOverlay.visibility = View.GONE

            } catch (e: Throwable) {
                Tools.logCrash(TAG, "!!ERROR prepareView()", e)
            }

        })
    }

    /**
     * With true, notifies the listener with action 1, then grows the overlay over 150 ms from
     * transparent and stretched (2.8 times as wide, 1.5 times as tall) to full size. With false,
     * fades it out over 300 ms and sets GONE only when the fade ends.
     */
    fun setOverlayVisible(set: Boolean) {
        if (set) {
            if (listener != null) {
                listener!!.onModelAction(1,this)
            }
            viewPersonOverlay.alpha = 0f
            viewPersonOverlay.visibility = View.VISIBLE
            viewPersonOverlay.scaleX = 2.8f
            viewPersonOverlay.scaleY = 1.5f

            viewPersonOverlay
                    .animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(150)
                    .setListener(SimpleAnimatorListener())
                    .start()
        } else {
            // Skips the fade when the overlay is already hidden, e.g. on each rebind of a cell
            // whose overlay was never opened.
            if (viewPersonOverlay.visibility == View.GONE) {
                return
            }

            viewPersonOverlay
                    .animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(object : SimpleAnimatorListener() {

                        override fun onAnimationEnd(animation: Animator) {
                            viewPersonOverlay.visibility = View.GONE
                        }
                    })
                    .start()
        }
    }

}
