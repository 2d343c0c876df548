package code.jobs.task.likes

import code.data.LikeEvent
import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import java.util.concurrent.Executor

/**
 * Likes the object of a like order, given its url. Codes as GetSubscribeRequestTask's Event: code 0
 * is done; otherwise errorCode 6 already liked, 7 login expired, 5 nothing to like, 4 no url.
 */
class SetLikeTask(mainThread: MainThread, executor: Executor) : JsoupTask<String?, LikeEvent>(mainThread, executor) {

    override val tag = "${super.tag} - ${SetLikeTask::class.java.simpleName}"

    override fun doInBackground(params: String?): LikeEvent {
        if (params == null) return LikeEvent(1, "", 4, "null url")
        val likeUrl = Parser.instance.getLikeUrl(params, this)
        return when (likeUrl) {
            null, "" -> LikeEvent(1, params, 5, "there is no object to like")
            "ErrorAlreadyLiked" -> LikeEvent(1, params, 6, "object already liked")
            "ErrorLoginExpiry" -> LikeEvent(1, params, 7, "")
            else -> Parser.instance.setLike(likeUrl, this)
        }
    }
}
