/*
 * Wraps a Video model as an adapter item whose layout is view_video, typed to VideoItemView.
 */
package code.data.adapters.order.video

import code.data.adapters.base.AdapterItem
import code.data.database.fbVideo.Video

import shag.vmore.R

class VideoItemInfo(model: Video) : AdapterItem<Video, VideoItemView>(model)
{
    override fun getLayoutRes(): Int {
        return R.layout.view_video
    }

}
