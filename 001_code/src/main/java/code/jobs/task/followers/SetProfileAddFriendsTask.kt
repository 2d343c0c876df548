/*
 * Asks the parser in the background to let everyone follow the logged-in profile and returns its
 * answer. The Boolean argument is not read, and a null answer becomes a throwable.
 */
package code.jobs.task.followers

import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import code.utils.Res
import shag.vmore.R
import java.util.concurrent.Executor

class SetProfileAddFriendsTask(mainThread: MainThread, executor: Executor) : JsoupTask<Boolean, Boolean>(mainThread, executor) {

    override fun doInBackground(params: Boolean): Boolean {
        return changeProfilePublic(params)
    }

    fun changeProfilePublic(b: Boolean): Boolean {
        return Parser.instance.setProfileLetAllAddToFollowers(this)
                ?: throw Throwable(Res.getString(R.string.text_error_change_profile_public))
    }
}
