/*
 * Persists answers by handing the whole list to the DAO's insertAll.
 */
package code.data.database.answer

import android.annotation.SuppressLint

class AnswerRepository(private val answerDao: AnswerDao) {

    @SuppressLint("CheckResult")
    fun replaceAll(newAnswers: List<Answer>) {
        answerDao.insertAll(newAnswers)
    }
}
