/*
 * Shows a placeholder tile for a Post that displays only its posted-date text. Taps are reported
 * to a listener with action code 119.
 */
package code.data.adapters.order.post

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import code.R
import code.data.database.fbPost.Post
import code.ui.widget.BaseConstraintLayout
import code.utils.interfaces.IModelView

import kotlinx.android.synthetic.main.view_empty.view.*

class PostItemEmptyView(context: Context, attrs: AttributeSet):
    BaseConstraintLayout(context, attrs), IModelView<Post> {

    override var listener: IModelView.Listener? = null

    override var model: Post? = null
        set(value) {
            field = value
            // The text view is looked up inside base_empty on every assignment, and a null model
            // sets the text to null.
            base_empty.findViewById<TextView>(R.id.emptyDateText2).text = value?.datePostedText
        }

    // Keeps the view square: height follows the width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun initViews() {
        if (isInEditMode) return
        // Taps are ignored when no model or no listener is set.
        this.setOnClickListener { model?.let { listener?.onModelAction(119, it) } }
    }
}
