/*
 * ViewHolder for a progress row, with an optional bar and message. Its scroll animation scales the
 * item up from zero.
 */
package code.data.adapters.base

import android.animation.Animator
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import code.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.viewholders.FlexibleViewHolder

class ProgressViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter) {

    /**
     * Both views are nullable, so a layout without these ids gives null here instead of an error.
     */
    val progressBar: ProgressBar? = view?.findViewById<View>(R.id.progressBarItem) as ProgressBar?

    val progressMessage: TextView? = view?.findViewById<View>(R.id.progressMessageItem) as TextView?

    override fun scrollAnimators(animators: List<Animator>, position: Int, isForward: Boolean) {
        // Scale starts at 0.0, so the row grows from nothing in both scroll directions because
        // isForward is ignored.
        AnimatorHelper.scaleAnimator(animators, itemView, 0.0f)
    }
}
