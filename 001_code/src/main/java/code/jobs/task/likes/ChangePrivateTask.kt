package code.jobs.task.likes

import code.data.Orderable
import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import code.utils.Res
import shag.vmore.R
import java.util.concurrent.Executor

/**
 * Makes an object public by the link of CheckCanChangeAccessTask (params: that link, the object's
 * link) and returns the object as its page then shows it; fails when it is still not public.
 */
class ChangePrivateTask(mainThread: MainThread, executor: Executor) : JsoupTask<Array<String>, Orderable>(mainThread, executor) {

    override val tag = "${super.tag} - ${ChangePrivateTask::class.java.simpleName}"

    override fun doInBackground(params: Array<String>): Orderable =
            Parser.instance.changeAccess(params[0], params[1], this)?.takeIf { it.isOrderable() }
                    ?: throw Throwable(Res.getString(R.string.message_error_and_retry))
}
