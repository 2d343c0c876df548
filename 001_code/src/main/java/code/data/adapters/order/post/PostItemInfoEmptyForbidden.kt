/*
 * Pairs a Post model with the view_empty_forbidden layout, also rendered through
 * PostItemEmptyView.
 */
package code.data.adapters.order.post

import code.data.adapters.base.AdapterItem
import code.data.database.fbPost.Post

import shag.vmore.R

class PostItemInfoEmptyForbidden(model: Post): AdapterItem<Post, PostItemEmptyView>(model) {
    override fun getLayoutRes(): Int = R.layout.view_empty_forbidden
}
