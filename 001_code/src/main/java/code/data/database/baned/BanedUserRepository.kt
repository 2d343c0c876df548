/*
 * Exposes the DAO as RxJava streams: add and delete run on the io scheduler and notify on the main
 * thread, while loading maps an owner's rows to user ids and then fetches those users in one call.
 */
package code.data.database.baned

import android.annotation.SuppressLint
import code.data.database.user.User
import code.utils.Preferences
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BanedUserRepository(private val banedUserDao: BanedUserDao) {

    fun addBanedUser(newUser: BanedUser): Completable {
        return Completable.fromAction {
            banedUserDao.insert(newUser)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    @SuppressLint("CheckResult")
    fun deleteUser(userId: Long): Completable {
        return Completable.fromAction {
            // The owner comes from Preferences, so only the current user's rows are removed.
            banedUserDao.deleteByUserId(userId, Preferences.getUserId())
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadUsers(ownerId: Long = Preferences.getUserId()): Observable<List<User>> {
        // No schedulers are set here, so the DAO runs on the subscribing thread.
        return Observable.fromCallable {
            val ids = banedUserDao.findByOwnerId(ownerId).map { it.userId }
            banedUserDao.findUsersByIds(ids.toLongArray())
        }
    }

}
