package code.jobs.task.likes

import code.data.Orderable
import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import java.util.concurrent.Executor

/**
 * An object that is not public, with the link that makes it public (first), or null when its page
 * offers none and the user has to change it on Facebook's page itself.
 */
class CheckCanChangeAccessTask(mainThread: MainThread, executor: Executor) : JsoupTask<Orderable, Pair<String?, Orderable>>(mainThread, executor) {

    override val tag = "${super.tag} - ${CheckCanChangeAccessTask::class.java.simpleName}"

    override fun doInBackground(params: Orderable): Pair<String?, Orderable> =
            Pair(Parser.instance.getAccessChangeUrl(params.link, this), params)
}
