/*
 * Pairs a Post model with the view_post layout, rendered through PostItemView.
 */
package code.data.adapters.order.post

import code.data.adapters.base.AdapterItem
import code.data.database.fbPost.Post

import shag.vmore.R

class PostItemInfo(model: Post): AdapterItem<Post, PostItemView>(model) {
    override fun getLayoutRes(): Int = R.layout.view_post
}
