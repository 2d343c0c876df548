/*
 * Combines the remote Api and the local UserAnswerDao for the answers of the user whose id
 * Preferences holds: it offers one server fetch, database reads as a plain list, a deferred
 * Observable or a Flowable stream, and a bulk insert that runs only once it is subscribed.
 */
package code.data.database.userAnswer

import android.annotation.SuppressLint

import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.utils.Preferences

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable

class UserAnswerRepository(private val api: Api, private val userAnswerDao: UserAnswerDao) {

    /**
     * The !! inside map turns a response with no data into an error on the stream rather than an
     * empty list.
     */
    fun getUserAnswersFromServer(): Observable<List<UserAnswer>> =
            api.getAccountAnswers(Preferences.getUserId().toString())
                    .applyAsyncSchedulers()
                    .map { it.data!! }


    fun getAllUserAnswersAsync(): Observable<List<UserAnswerWrapper>> =
            Observable.fromCallable {
                getAllUserAnswers()
            }

    fun getAllUserAnswers(): List<UserAnswerWrapper> = userAnswerDao.getAll(Preferences.getUserId())

    fun getAllUserAnswersFlowable(): Flowable<List<UserAnswerWrapper>> = userAnswerDao.getAllFlowable(Preferences.getUserId())

    fun getCountFlowable(): Flowable<Int> = userAnswerDao.getCount()

    @SuppressLint("CheckResult")
    fun saveAnswers(newUserAnswers: List<UserAnswer>): Completable =
            Completable.fromAction {
                userAnswerDao.insertAll(newUserAnswers)
            }
}
