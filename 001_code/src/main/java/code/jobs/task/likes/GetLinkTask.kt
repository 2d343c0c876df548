package code.jobs.task.likes

import code.data.Orderable
import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import java.util.concurrent.Executor

/**
 * The photo, video or post that a pasted Facebook link points at; null for a link that is not
 * Facebook's or a page that shows no such object.
 */
class GetLinkTask(mainThread: MainThread, executor: Executor) : JsoupTask<String, Orderable?>(mainThread, executor) {

    override val tag = "${super.tag} - ${GetLinkTask::class.java.simpleName}"

    override fun doInBackground(params: String): Orderable? =
            Parser.prepareLink(params)?.let { Parser.instance.getOrderable(it.toString(), this) }
}
