/*
 * Shows one answer the user can send. Assigning model writes the answer's name for the stored sex
 * into tvItemAnswer, and a click reports action code 117 to the listener.
 */
package code.data.adapters.friend.send.answer

import android.content.Context
import android.util.AttributeSet
import code.ui.widget.BaseRelativeLayout
import code.utils.interfaces.IModelView
import kotlinx.android.synthetic.main.view_friend_send_avowal.view.*

class FriendAnswerSendView : BaseRelativeLayout, IModelView<AvowalText> {

    val TAG = FriendAnswerSendView::class.java.simpleName
    override var listener: IModelView.Listener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Assigning null leaves the last text in place.
    override var model: AvowalText? = null
        set(c) {
            field = c
            if (c != null) {
                tvItemAnswer.text = c.getAnswer().getName(c.getSex())
            }
        }

    override fun initViews() {
        // In the layout preview no click handler is attached.
        if (isInEditMode) {
            return
        }
        setOnClickListener {
            model?.let {
                // The listener receives only the Answer, not the AvowalText, so the sex value is
                // not passed on.
                listener?.onModelAction(117, it.getAnswer())
            }
        }
    }
}
