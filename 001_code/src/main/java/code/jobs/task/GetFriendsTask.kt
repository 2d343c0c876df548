/*
 * Scrapes the current owner's friend list, enriches it from the server API, and syncs user rows,
 * friend links and rows for stored friends that are no longer listed. doInBackground runs the
 * steps in this order: parse, fetch account info, read stored users, pick the users to upsert,
 * compare scraped against stored friends, then write users, Friend rows and DeletedFriend rows.
 * updateUsers sets the inApp and hasPostOnWall flags on the same User objects that are later
 * saved. Each write has an error handler that only logs, so a failed insert does not change the
 * returned value.
 */
package code.jobs.task

import android.annotation.SuppressLint
import code.data.database.friend.DeletedFriend
import code.data.database.friend.DeletedFriendRepository
import code.data.database.friend.Friend
import code.data.database.friend.FriendRepository
import code.data.database.user.User
import code.data.database.user.UserRepository
import code.network.api.Api
import code.network.api.UserIds
import code.network.api.UsersInfo
import code.network.parser.Parser
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import com.google.gson.Gson
import shag.vmore.R
import java.util.concurrent.Executor

class GetFriendsTask(
        private val userRepository: UserRepository,
        private val friendRepository: FriendRepository,
        private val deletedFriendRepository: DeletedFriendRepository,
        private val api: Api,
        mainThread: MainThread,
        executor: Executor
) : JsoupTask<String, Boolean>(mainThread, executor) {

    override val tag = "${super.tag} - ${GetFriendsTask::class.java.simpleName}"

    /**
     * The params string is only logged. A null scrape aborts the task by throwing, while an empty
     * list still runs the sync and returns false.
     */
    override fun doInBackground(params: String): Boolean {
        Tools.log(tag, "process($params)")
        val newFriends = Parser.getUserFriends(Preferences.getCurrentUrlByOwnerId(), this)
                ?: throw Throwable(Res.getString(R.string.label_error_list_users))
        val updatedFriends = fetchUsersInfo(newFriends)
        //получаем друзей которые есть в базе
        val oldFriends = userRepository.getAll()

        val needUpsert = filterUpdates(oldFriends, updatedFriends)

        //находим удалённых друзей
        val addedFriends = findNewUsers(newFriends, friendRepository.getFriendsFromBase())

        //обновляем друзей
        saveUsers(needUpsert)

        //создаем новых друзей
        val newAllFriends = updatedFriends.map { user -> Friend(Preferences.getUserId(), user.userId) }
        // addedFriends holds stored friends whose userId is absent from the scraped list, so these
        // DeletedFriend rows mark friends who disappeared.
        val newDeletedFriends = addedFriends.map { user -> DeletedFriend(Preferences.getUserId(), user.userId) }
        saveFriends(newAllFriends)
        saveDeletedFriends(newDeletedFriends)
        return newFriends.isNotEmpty()
    }

    /**
     * Returns each entry of oldImportantUsers that has no matching userId in newImportantUsers.
     * Each match consumes one work-list entry, so duplicates pair off one to one: old ids [1, 1,
     * 2] against new [1, 3] yield [1, 2].
     */
    private fun findNewUsers(newImportantUsers: List<User>, oldImportantUsers: List<User>): List<User> {
        val workList = newImportantUsers.toMutableList()
        val result = mutableListOf<User>()
        for (oldUser in oldImportantUsers) {
            val filter = workList.filter { oldUser.userId == it.userId }
            if (filter.isEmpty()) {
                result.add(oldUser)
            } else {
                workList.remove(filter[0])
            }
        }
        return result
    }

    @SuppressLint("CheckResult")
    private fun fetchUsersInfo(users: List<User>): List<User> {
        // Starts as a copy of the input and is replaced only inside the success callback, so a
        // null response, null data, a null from updateUsers or an error leaves the scraped users
        // unchanged.
        var result = users.toList()
        val usersId = users.map { it.userId }
        val jsonObject = Gson().toJson(UserIds(usersId))
        val body = Tools.jsonToRequestBody(jsonObject)
        api.getAccountsInfo(body).subscribe({ response ->
            if (response != null && response.data != null) {
                result = updateUsers(users, response.data!!) ?: users.toList()
            }
        }, {
            Tools.logCrash(tag, "ERROR!!! updateUsersFromServer()", it)
        })
        return result
    }

    private fun updateUsers(users: List<User>, usersInfo: UsersInfo): List<User>? {
        try {
            val needIdsAll = mutableListOf<Long>()
            val needIdsNew = mutableListOf<Long>()
            val savedUsers = hashMapOf<Long, User>()

            usersInfo.inAppList?.let { needIdsAll.addAll(it) }
            usersInfo.hasPostList?.let { needIdsNew.addAll(it) }
            users.forEach { savedUsers.put(it.userId, it) }

            // Mutates the User objects in place and sets each flag to exactly 1 or 0. For example,
            // inAppList [5] and hasPostList [7] give user 5 inApp = 1 and hasPostOnWall = 0. Users
            // that share a userId collapse to the last one, and the result follows map order, not
            // input order.
            for ((key, userIn) in savedUsers) {
                if (needIdsAll.contains(key)) userIn.inApp = 1 else userIn.inApp = 0
                if (needIdsNew.contains(key)) userIn.hasPostOnWall = 1 else userIn.hasPostOnWall = 0
            }
            return savedUsers.values.toList()
        } catch (t: Throwable) {
            Tools.logCrash(tag, "!!ERROR updateUsers()", t)
        }
        return null
    }

    @SuppressLint("CheckResult")
    private fun saveUsers(users: List<User>) {
        Tools.log(tag, "saveUsersToBase($users)")
        val curTime = System.currentTimeMillis()
        // Every user in one batch gets the same timestamp, set before the insert so that it is
        // persisted.
        users.forEach { user -> user.timeUpdate = curTime }
        userRepository.insertUsers(users)
                .subscribe({}, {
                    Tools.logCrash(tag, "ERROR!!! saveUsersToBase(${users.size})", it)
                })
    }

    @SuppressLint("CheckResult")
    private fun saveFriends(users: List<Friend>) {
        Tools.log(tag, "saveFriendsToBase($users)")
        friendRepository.insertFriends(users)
                .subscribe({}, {
                    Tools.logCrash(tag, "ERROR!!! saveTosaveFriendsToBaseBase(${users.size})", it)
                })
    }

    @SuppressLint("CheckResult")
    private fun saveDeletedFriends(users: List<DeletedFriend>) {
        Tools.log(tag, "saveDeletedFriendsToBase($users)")
        deletedFriendRepository.insertDeletedFriends(users)
                .subscribe({}, {
                    Tools.logCrash(tag, "ERROR!!! saveDeletedFriendsToBase(${users.size})", it)
                })
    }

}
