package code.jobs.task

import code.data.database.user.User
import code.data.database.user.UserRepository
import code.model.FbUser
import code.network.parser.Parser
import code.network.parser.toUser
import code.utils.Tools
import java.util.concurrent.Executor

/**
 * Reads each given user's profile page again and stores what it shows over the stored copy, stamped
 * with the time of the update. A user whose page gives nothing is skipped. Returns the users it updated.
 */
class UpdateUsersTask(
        private val userRepository: UserRepository,
        mainThread: MainThread,
        executor: Executor
) : JsoupTask<List<User>, List<User>>(mainThread, executor) {

    override val tag = "${super.tag} - ${UpdateUsersTask::class.java.simpleName}"

    private val fields = intArrayOf(FbUser.NAME, FbUser.AVATAR, FbUser.SEX, FbUser.BIRTHDAY, FbUser.ONLINE, FbUser.AVATAR_BIG,
            FbUser.CITY, FbUser.NICK, FbUser.CAN_POST, FbUser.CAN_MESSAGE)

    override fun doInBackground(params: List<User>): List<User> {
        Tools.log(tag, "process(${params.size})")
        val time = System.currentTimeMillis()
        val updated = params.mapNotNull { user ->
            try {
                Parser.instance.parseUserProfile(FbUser(user.userId.toString(), user.name ?: "", user.avatar ?: ""), fields, this)
                        ?.toUser()?.let { user.mergeWith(it).apply { timeUpdate = time } }
            } catch (e: Throwable) {
                Tools.logCrash(tag, "ERROR!!! updateUser(${user.userId})", e)
                null
            }
        }
        if (updated.isNotEmpty()) userRepository.insertUsers(updated).blockingFirst()
        return updated
    }
}
