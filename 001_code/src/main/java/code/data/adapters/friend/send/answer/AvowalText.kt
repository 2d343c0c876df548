/*
 * Pairs an Answer with a sex value, so the answer's name can be chosen by that value.
 */
package code.data.adapters.friend.send.answer

import code.data.database.answer.Answer

data class AvowalText(
        private val answer: Answer,
        private val sex: Int
) {

    fun getAnswer(): Answer {
        return answer
    }

    fun getSex(): Int {
        return sex
    }
}
