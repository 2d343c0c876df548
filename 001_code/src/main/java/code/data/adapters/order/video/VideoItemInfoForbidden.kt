/*
 * Wraps a Video as an adapter item using the view_video_forbidden layout, still bound through
 * VideoItemView.
 */
package code.data.adapters.order.video

import code.data.adapters.base.AdapterItem
import code.data.database.fbVideo.Video

import shag.vmore.R

class VideoItemInfoForbidden(model: Video) : AdapterItem<Video, VideoItemView>(model)
{
    override fun getLayoutRes(): Int {
        return R.layout.view_video_forbidden
    }

}
