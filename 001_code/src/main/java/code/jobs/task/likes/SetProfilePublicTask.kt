/*
 * Runs the profile visibility change off the main thread as a JsoupTask, passing the requested
 * flag to Parser.setProfilePublic with this task's loadHtml for fetching pages and returning its
 * Boolean outcome.
 */
package code.jobs.task.likes

import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import code.utils.Res
import shag.vmore.R
import java.util.concurrent.Executor

class SetProfilePublicTask(mainThread: MainThread, executor: Executor) : JsoupTask<Boolean, Boolean>(mainThread, executor) {

    private val taskName =
        super.tag + " - " + SetProfilePublicTask::class.java.simpleName

    override val tag: String
        get() = taskName

    override fun doInBackground(currentID: Boolean): Boolean {
        return setProfilePublic(currentID)
    }

    fun setProfilePublic(`public`: Boolean): Boolean {
        val result: Boolean? = Parser.setProfilePublic(`public`, this::loadHtml)
        // A null from the parser means no outcome came back, so it becomes a thrown error with the
        // localized message.
        if (result == null) {
            throw Throwable(Res.getString(R.string.text_error_change_profile_public))
        }
        return result
    }

}
