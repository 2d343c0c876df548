package code.jobs.task.likes

import code.data.adapters.order.photo.PhotoItemInfo
import code.data.adapters.order.photo.PhotoItemInfoForbidden
import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.api.PagingResponse
import code.network.parser.Parser
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.concurrent.Executor

/**
 * One page (from 1) of the photos of the album set by setTarget, as list items: public photos can be
 * ordered, the others are shown as forbidden. The placeholder album "loadingAlbum" (or none) is the
 * account's uploads album.
 */
class GetPhotosByAlbumTask(mainThread: MainThread, executor: Executor) : JsoupTask<Int?, PagingResponse<IFlexible<*>>>(mainThread, executor) {

    override val tag = "${super.tag} - ${GetPhotosByAlbumTask::class.java.simpleName}"
    private var albumId: String? = null

    fun setTarget(albumId: String?): GetPhotosByAlbumTask {
        this.albumId = albumId
        return this
    }

    override fun doInBackground(params: Int?): PagingResponse<IFlexible<*>> {
        val page = params ?: 1
        val album = albumId
        val albumUrl = if (album == null || album == "loadingAlbum") {
            Parser.getDownloadPhotoAlbumLink(createConnection("https://mbasic.facebook.com/profile.php?v=photos").addDefaultCookies().execute(false))
                    ?.let { "https://m.facebook.com$it" } ?: ""
        } else Parser.instance.getAlbumUrl(album)
        val photos = Parser.getPhotoList(albumUrl, page, "", this) ?: throw Throwable("no album $album")
        return PagingResponse(page, photos.map { if (it.isOrderable()) PhotoItemInfo(it) else PhotoItemInfoForbidden(it) })
    }
}
