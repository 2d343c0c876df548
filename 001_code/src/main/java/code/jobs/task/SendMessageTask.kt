package code.jobs.task

import code.network.parser.Parser
import code.utils.Tools
import java.util.concurrent.Executor

/**
 * Sends the text (second) as a private message to the user whose id is first. True when the
 * message thread shows after sending; false when it failed.
 */
class SendMessageTask(
        mainThread: MainThread,
        executor: Executor
) : JsoupTask<Pair<String, String>, Boolean>(mainThread, executor) {

    override val tag = "${super.tag} - ${SendMessageTask::class.java.simpleName}"

    override fun doInBackground(params: Pair<String, String>): Boolean {
        Tools.log(tag, "process(${params.first})")
        return Parser.instance.sendMessage(params.first, params.second, this) == true
    }
}
