package code.jobs.task

import code.network.parser.Parser
import code.utils.Tools
import java.util.concurrent.Executor

/**
 * Posts the text (second) on the wall of the user whose id is first. True when the post shows on
 * that wall; false when it failed.
 */
class MakePostTask(
        mainThread: MainThread,
        executor: Executor
) : JsoupTask<Pair<String, String>, Boolean>(mainThread, executor) {

    override val tag = "${super.tag} - ${MakePostTask::class.java.simpleName}"

    override fun doInBackground(params: Pair<String, String>): Boolean {
        Tools.log(tag, "process(${params.first})")
        return Parser.instance.makePost(params.first, params.second, this) == true
    }
}
