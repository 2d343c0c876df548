/*
 * Checks in the background whether the logged-in profile allows others to follow it. A null answer
 * from the parser becomes a throwable carrying a localized error string.
 */
package code.jobs.task.followers

import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import code.utils.Res
import shag.vmore.R
import java.util.concurrent.Executor

class CheckProfileAddFriendsTask(mainThread: MainThread, executor: Executor) : JsoupTask<String, Boolean>(mainThread, executor) {

    override fun doInBackground(params: String): Boolean {
        return isProfilePublic(params)
    }

    /**
     * params is not read; the parser gets this task as its loader.
     */
    fun isProfilePublic(params: String): Boolean {
        return Parser.instance.checkProfileCanAddFollowers(this)
                ?: throw Throwable(Res.getString(R.string.text_error_check_profile_public))
    }

}
