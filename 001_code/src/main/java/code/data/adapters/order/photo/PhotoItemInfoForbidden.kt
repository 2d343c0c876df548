/*
 * Pairs a Photo model with the view_photo_forbidden layout, which is still rendered through
 * PhotoItemView.
 */
package code.data.adapters.order.photo

import code.data.adapters.base.AdapterItem
import code.data.database.fbPhoto.Photo

import shag.vmore.R

class PhotoItemInfoForbidden(model: Photo): AdapterItem<Photo, PhotoItemView>(model) {
    override fun getLayoutRes(): Int = R.layout.view_photo_forbidden
}
