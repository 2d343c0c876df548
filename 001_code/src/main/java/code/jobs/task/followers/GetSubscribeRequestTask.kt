/*
 * Subscribes in the background to the profile behind a link. The parser first turns the link into
 * a follow URL. Two sentinel answers, an empty URL and a null URL each become a failure Event. Any
 * other URL goes to Parser.subscribe, and its Event is returned.
 */
package code.jobs.task.followers

import code.data.Event
import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import java.util.concurrent.Executor

class GetSubscribeRequestTask(mainThread: MainThread, executor: Executor) : JsoupTask<String?, Event>(mainThread, executor) {

    override fun doInBackground(params: String?): Event {
        return requestSubscribe(params)
    }

    /**
     * Cases in the order they are checked: a null link throws, a null URL gives code 4, an empty
     * URL gives code 5, "ErrorAlreadySubscribe" gives 6 and "ErrorLoginExpiry" gives 7. These
     * codes are the third Event argument.
     */
    fun requestSubscribe(params: String?): Event {

        if (params == null) throw Throwable("unknown error")

        // give link to get follow url
        val strRuF = Parser.instance.getFollowUrl(params, this)

        if (strRuF != null) {
            if (strRuF.isNotEmpty()) {
                return when (strRuF) {
                    "ErrorAlreadySubscribe" -> {
                        Event(1, "", 6, "user already subscribe")
                    }
                    "ErrorLoginExpiry" -> {
                        Event(1, "", 7, "")
                    }
                    else -> {
                        Parser.instance.subscribe(strRuF, this)
                    }
                }

            } else {
                return Event(1, strRuF, 5, "there is no link to follow or already follow ")
            }
        } else {
            return Event(1, "", 4, "null url")
        }
    }

}
