package code.jobs.task.likes

import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import code.utils.Res
import shag.vmore.R
import java.util.concurrent.Executor

/**
 * Whether the account's profile is public, which a like order needs. The parameter is not read; an
 * unreadable setting fails the task.
 */
class CheckProfilePublicTask(mainThread: MainThread, executor: Executor) : JsoupTask<String, Boolean>(mainThread, executor) {

    override val tag = "${super.tag} - ${CheckProfilePublicTask::class.java.simpleName}"

    override fun doInBackground(params: String): Boolean =
            Parser.instance.checkProfilePublic(this) ?: throw Throwable(Res.getString(R.string.text_error_check_profile_public))
}
