/*
 * Pairs a Photo model with the view_photo layout, rendered through PhotoItemView.
 */
package code.data.adapters.order.photo

import code.data.adapters.base.AdapterItem
import code.data.database.fbPhoto.Photo

import shag.vmore.R

class PhotoItemInfo(model: Photo): AdapterItem<Photo, PhotoItemView>(model) {
    override fun getLayoutRes(): Int = R.layout.view_photo
}
