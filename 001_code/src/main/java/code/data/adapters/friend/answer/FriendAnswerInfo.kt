/*
 * Wraps a UserAnswerWrapper as a list item for a FlexibleAdapter-backed RecyclerView, paired with
 * FriendAnswerView through the view_friend_answer layout.
 */
package code.data.adapters.friend.answer

import android.support.v7.widget.RecyclerView
import code.data.adapters.base.AdapterItem
import code.data.adapters.base.ModelViewHolder
import code.data.database.userAnswer.UserAnswerWrapper
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import shag.vmore.R

class FriendAnswerInfo(
        model: UserAnswerWrapper
) : AdapterItem<UserAnswerWrapper, FriendAnswerView>(model) {

    /**
     * The adapter inflates this layout for the item, and holder.typedView exposes the result as a
     * FriendAnswerView.
     */
    override fun getLayoutRes(): Int = R.layout.view_friend_answer

    /**
     * The adapter, holder and payloads may all be null, so the holder is read with a safe call.
     */
    override fun bindHolder(
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?,
            holder: ModelViewHolder<FriendAnswerView>?,
            position: Int,
            payloads: MutableList<Any>?
    ) {
        super.bindHolder(adapter, holder, position, payloads)

        val view = holder?.typedView
    }
}
