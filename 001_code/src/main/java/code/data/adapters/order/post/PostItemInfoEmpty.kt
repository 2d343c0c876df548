/*
 * Pairs a Post model with the view_empty layout, rendered through PostItemEmptyView.
 */
package code.data.adapters.order.post

import code.data.adapters.base.AdapterItem
import code.data.database.fbPost.Post

import shag.vmore.R

class PostItemInfoEmpty(model: Post): AdapterItem<Post, PostItemEmptyView>(model) {
    override fun getLayoutRes(): Int = R.layout.view_empty
}
