/*
 * Wraps an AvowalText as a list item that is inflated from view_friend_send_avowal and shown by
 * FriendAnswerSendView.
 */
package code.data.adapters.friend.send.answer

import code.data.adapters.base.AdapterItem
import shag.vmore.R

class FriendAnswerSendInfo(
        model: AvowalText
) : AdapterItem<AvowalText, FriendAnswerSendView>(model) {

    override fun getLayoutRes(): Int = R.layout.view_friend_send_avowal

}
