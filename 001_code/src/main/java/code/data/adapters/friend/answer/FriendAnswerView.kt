/*
 * Shows one friend's answer card. Assigning model fills in the question, the friend's name and a
 * round avatar. It then shows either the answer text or a priced placeholder, depending on whether
 * the answer is open. A click reports action code 115 with the current model, so both listener and
 * model must be set for a tap to do anything.
 */
package code.data.adapters.friend.answer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import code.data.database.userAnswer.UserAnswerWrapper
import code.ui.widget.BaseRelativeLayout
import code.utils.Preferences
import code.utils.Res
import code.utils.interfaces.IModelView
import code.utils.loadCircleAvatar
import kotlinx.android.synthetic.main.view_friend_answer.view.*
import shag.vmore.R

class FriendAnswerView : BaseRelativeLayout, IModelView<UserAnswerWrapper> {

    val TAG = FriendAnswerView::class.java.simpleName
    override var listener: IModelView.Listener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Assigning null leaves whatever texts were last shown on screen.
     */
    override var model: UserAnswerWrapper? = null
        set(c) {
            field = c
            if (c != null) {
                // The language index is read from Preferences on every assignment, so the question
                // and answer follow the current language.
                tvQuestion.text = c.getSectionString(Preferences.getLanguageIndex())
                tvFriendName.text = c.getUserName()
                loadCircleAvatar(context, ivAvatarFriend, c.getUserAvatar())
                if (c.isOpen()) {
                    tvAnswer.visibility = View.VISIBLE
                    tvAnswerUnknown.visibility = View.GONE
                    tvAnswer.text = c.getAnswerString(Preferences.getLanguageIndex())
                    // Clearing the hidden view's text keeps a recycled view from holding a stale
                    // value.
                    tvAnswerUnknown.text = ""
                } else {
                    tvAnswer.visibility = View.GONE
                    tvAnswerUnknown.visibility = View.VISIBLE
                    tvAnswer.text = ""
                    // The placeholder puts the current coin price for avowals into
                    // R.string.text_btn_pay_coins.
                    tvAnswerUnknown.text = Res.getFormattedString(R.string.text_btn_pay_coins, Preferences.getCoinsForAvowals())
                }
            }
        }

    override fun initViews() {
        // In the layout preview no click handler is attached.
        if (isInEditMode) {
            return
        }
        setOnClickListener {
            model?.let {
                listener?.onModelAction(115, it)
            }
        }
    }
}
