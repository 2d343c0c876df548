/*
 * Wraps UserDao: getAll reads synchronously, while insertUsers waits for subscription, then rates
 * each user, inserts them and returns the reloaded full list.
 */
package code.data.database.user

import io.reactivex.Observable

class UserRepository(private val userDao: UserDao) {

    fun getAll(): List<User> = userDao.getAll()

    fun insertUsers(newUsers: List<User>): Observable<List<User>> =
        Observable
            .fromCallable {
                newUsers.forEach { it.calculateRating() }
                userDao.insertAll(newUsers)
                userDao.getAll()
            }
}
