/*
 * Pairs a Post model with the view_post_forbidden layout, rendered through PostItemView.
 */
package code.data.adapters.order.post

import code.data.adapters.base.AdapterItem
import code.data.database.fbPost.Post

import shag.vmore.R

class PostItemInfoForbidden(model: Post): AdapterItem<Post, PostItemView>(model) {
    override fun getLayoutRes(): Int = R.layout.view_post_forbidden
}
