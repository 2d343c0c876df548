package code.jobs.task

import code.data.ContentType
import code.network.api.Api
import code.network.parser.Parser
import code.utils.Tools
import org.json.JSONObject
import java.util.concurrent.Executor

/**
 * The settings' debug action: a like order of one like for each photo on the first page of the
 * user's uploads album (the param is the user's id). Returns the number of orders made.
 */
class CreateBotsPhotoOrdersTask(
        mainThread: MainThread,
        executor: Executor,
        private val api: Api
) : JsoupTask<Long, Int>(mainThread, executor) {

    override val tag = "${super.tag} - ${CreateBotsPhotoOrdersTask::class.java.simpleName}"

    override fun doInBackground(params: Long): Int {
        Tools.log(tag, "process($params)")
        val albumLink = Parser.getDownloadPhotoAlbumLink(
                createConnection("https://mbasic.facebook.com/profile.php?id=$params&v=photos").addDefaultCookies().execute(false))
                ?: return 0
        val photos = Parser.getPhotoList("https://m.facebook.com$albumLink", 1, "", this) ?: return 0
        photos.forEach { photo ->
            val json = JSONObject()
                    .put("user_id", params)
                    .put("order_count", 1)
                    .put("object_id", photo.id)
                    .put("object_text", photo.message)
                    .put("object_img", photo.picture)
                    .put("object_type", ContentType.PHOTO.code)
                    .put("object_url", photo.link)
                    .put("object_time", (photo.datePosted / 1000).toString())
            api.createOrderLike(Tools.jsonToRequestBody(json.toString())).blockingFirst()
        }
        return photos.size
    }
}
