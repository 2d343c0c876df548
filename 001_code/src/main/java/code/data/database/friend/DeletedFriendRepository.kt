package code.data.database.friend

import code.data.database.user.UserDao
import code.utils.Preferences

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.Action

class DeletedFriendRepository(
        private val deletedFriendDao: DeletedFriendDao,
        private val userDao: UserDao
) {

    /**
     * [Flowable] to retrieve all the deleted friends for specific account
     */
    fun getDeletedFriends(owner: Long = Preferences.getUserId()): Flowable<List<DeletedFriendWrapper>> {
        return deletedFriendDao.observeDeletedFriends(owner)
    }

    /**
     * [Completable] to replace the stored deleted friends with the new ones,
     * nothing happens for an empty list
     */
    fun insertDeletedFriends(newFriends: List<DeletedFriend>): Completable {
        return Completable.fromAction(Action {
            // An empty list leaves the stored rows untouched instead of clearing them.
            if (newFriends.isNotEmpty()) {
                // Clears the current Preferences user's rows, not the owners named in newFriends,
                // before inserting.
                deleteDeletedFriends()
                deletedFriendDao.insertAll(newFriends)
            }
        })
    }

    /**
     * To delete all the deleted friends of the given account
     */
    fun deleteDeletedFriends(owner: Long = Preferences.getUserId()) {
        // Runs at once on the calling thread.
        deletedFriendDao.deleteByOwner(owner)
    }
}
