package code.data.database.friend

import code.data.database.user.User
import code.data.database.user.UserDao
import code.utils.Preferences

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Action

import java.util.concurrent.Callable

class FriendRepository(
        private val friendDao: FriendDao,
        private val userDao: UserDao
) {

    /**
     * [Flowable] to retrieve all the friends for specific account
     */
    fun getFriends(owner: Long = Preferences.getUserId()): Flowable<List<FriendWrapper>> {
        return friendDao.observeFriends(owner)
    }

    /**
     * This will load friends synchronously and return [Observable]
     */
    fun loadFriends(): Observable<List<User>> {
        // Runs the query only on subscription, on whichever thread subscribes.
        return Observable.fromCallable(Callable {
            getFriendsFromBase()
        })
    }

    fun getFriendsFromBase(owner: Long = Preferences.getUserId()): List<User> {
        // Entries whose getFirstUser() is null are dropped, so the result can be shorter than the
        // stored rows.
        return friendDao.getFriends(owner).mapNotNull {  it.getFirstUser() }
    }

    /**
     * [Completable] to replace the stored friends with the new ones,
     * nothing happens for an empty list
     */
    fun insertFriends(newFriends: List<Friend>): Completable {
        return Completable.fromAction(Action {
            // An empty list leaves the stored friends untouched instead of clearing them.
            if (newFriends.isNotEmpty()) {
                // Clears the current Preferences user's rows, not the owners named in newFriends,
                // before inserting.
                deleteFriends()
                friendDao.insertAll(newFriends)
            }
        })
    }

    /**
     * To delete all the friends of the given account
     */
    fun deleteFriends(owner: Long = Preferences.getUserId()) {
        // Runs at once on the calling thread.
        friendDao.deleteByOwner(owner)
    }
}
