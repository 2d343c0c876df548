/*
 * Row view that shows a banned User's name and avatar. The model setter stores the user, then
 * fills the name and starts a Glide avatar load through loadImageWithOptions. A null model is
 * stored but leaves the views as they were. initViews does nothing beyond returning early in the
 * layout editor.
 */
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

    override var listener : IModelView.Listener? = null

    override var model : User? = null
        set(model) {
            field = model
            model?.let {
                viewPersonName.text = it.getSafeName()
                // The avatar is center-cropped and loaded at high priority, with the default
                // avatar drawable shown both while loading and on failure.
                val requestOptions : RequestOptions = RequestOptions()
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_avatar))
                        .error(ContextCompat.getDrawable(context, R.drawable.ic_avatar))
                        .priority(Priority.HIGH)

                loadImageWithOptions(context, it.getPreferredAvatar(), viewPersonImage, requestOptions)



            }
        }

    override fun initViews() {
        if (isInEditMode) return

    }
}
