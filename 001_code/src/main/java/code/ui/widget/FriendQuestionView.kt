/*
 * Card showing a friend's name, avatar and a question, with a skip button, switching between a
 * progress indicator and the content. The base class reads the attributes. The layout is inflated
 * in onFinishInflate, and initViews then sets visibility and wires the skip action to the
 * listener. Assigning model fills in the name and avatar.
 */
package code.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import code.data.database.user.UserSectionWrapper
import code.utils.getDrawableCompat
import code.utils.interfaces.IModelView
import code.utils.loadCircleAvatar
import kotlinx.android.synthetic.main.view_friend_question.view.*
import shag.vmore.R

class FriendQuestionView(context: Context, attrs: AttributeSet?) : BaseRelativeLayout(context, attrs), IModelView<UserSectionWrapper> {

    override fun getLayoutToInflate() = R.layout.view_friend_question
    override fun getStyleable() = code.R.styleable.FriendView

    var loadingType = true
    override var listener: IModelView.Listener? = null

    override fun applyAttributes(typedArray: TypedArray) {
        // Attribute value 0 means loading; any other value shows the content.
        loadingType = typedArray.getInteger(0, 0) == 0
    }

    init {
        initProperties(attrs)
    }

    override fun initViews() {
        if (loadingType) {
            loading.visibility = View.VISIBLE
            llContent.visibility = View.GONE
        } else {
            loading.visibility = View.GONE
            llContent.visibility = View.VISIBLE
        }
        tvBtnSkipFriend.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableCompat(R.drawable.ic_chevron_right, context), null)
        tvBtnSkipFriend.setOnClickListener {
            // 116 is the action code reported for the skip button
            listener?.onModelAction(116, it)
        }
    }

    override var model: UserSectionWrapper? = null
        set(sender) {
            field = sender
            // A null model leaves the previous name and avatar on screen.
            if (sender != null) {
                tvNameFriend.text = sender.userName
                loadCircleAvatar(context, ivAvatarFriend, sender.userAvatar)
            }
        }

    /**
     * Reruns initViews, which replaces the skip click listener rather than adding another one.
     */
    fun setLoading(loading: Boolean) {
        this.loadingType = loading
        initViews()
    }

    fun setQuestion(question: String) {
        tvQuestionFriend.text = question
    }

}
