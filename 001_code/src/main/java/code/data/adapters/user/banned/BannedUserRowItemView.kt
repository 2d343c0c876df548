package code.data.adapters.user.banned

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import code.data.database.user.User
import code.ui.widget.BaseConstraintLayout
import code.utils.interfaces.IModelView
import code.utils.loadImageWithOptions

import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.view_banned_user_list_item.view.*

import shag.vmore.R

class BannedUserRowItemView(context : Context, attrs : AttributeSet) : BaseConstraintLayout(context, attrs), IModelView<User> {

    val TAG = BannedUserRowItemView::class.java.simpleName

    private var listener : Listener? = null

    private var model : User? = null

    override fun getListener(): Listener? = listener
    override fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getModel(): User? = model
    /**
     * A null model only clears the stored reference; the previous name and avatar stay on screen.
     */
    override fun setModel(model: User?) {
        this.model = model
        model?.let {
            viewPersonName.text = it.getSafeName()
            val requestOptions : RequestOptions = RequestOptions()
                    .e()
                    .a(ContextCompat.getDrawable(context, R.drawable.ic_avatar))
                    .b(ContextCompat.getDrawable(context, R.drawable.ic_avatar))
                    .priority(Priority.HIGH)

            loadImageWithOptions(context, it.preferredAvatar, viewPersonImage, requestOptions)



        }
    }

    override fun initViews() {
        // Layout editor previews stop here.
        if (isInEditMode) return

    }
}
