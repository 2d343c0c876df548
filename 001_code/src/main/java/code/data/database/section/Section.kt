/*
 * Holds one section record, filled either by Gson from JSON keys named in the annotations or by
 * the full constructor. Each section carries a male and a female question text and a male and a
 * female answer text, and getQuestion and getAnswer pick between them by a sex code. It may also
 * carry an optional list of answers. Equality and hashing cover all nine fields, the answers list
 * included.
 */
package code.data.database.section

import code.data.database.answer.Answer

import com.google.gson.annotations.SerializedName

class Section {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("position")
    var position: Int = 0

    @SerializedName("active")
    var active: Int = 0

    @SerializedName("question_male")
    var questionMale: String? = ""

    @SerializedName("question_female")
    var questionFemale: String? = ""

    @SerializedName("answer_male")
    var answerMale: String? = ""

    @SerializedName("answer_female")
    var answerFemale: String? = ""

    @SerializedName("answers")
    var answers: List<Answer>? = null

    /**
     * Gson uses this no-arg constructor, so the field initializers run first and any key missing
     * from the JSON keeps its default: an empty string, 0, or a null answers list.
     */
    constructor()

    constructor(
        id: Int,
        name: String,
        position: Int,
        active: Int,
        questionMale: String?,
        questionFemale: String?,
        answerMale: String?,
        answerFemale: String?,
        answers: List<Answer>?
    ) {
        this.id = id
        this.name = name
        this.position = position
        this.active = active
        this.questionMale = questionMale
        this.questionFemale = questionFemale
        this.answerMale = answerMale
        this.answerFemale = answerFemale
        this.answers = answers
    }

    fun getQuestion(sex: Int): String? =
        when (sex) {
            // Only code 2 selects the female text. Every other value, including 0 and 1, falls
            // back to the male text: getQuestion(1) returns questionMale and getQuestion(2)
            // returns questionFemale.
            2 -> this.questionFemale
            else -> this.questionMale
        }

    fun getAnswer(sex: Int): String? =
        when (sex) {
            2 -> this.answerFemale
            else -> this.answerMale
        }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Section) return false

        // The answers lists are compared element by element, so two sections with the same id are
        // unequal once their attached answers differ.
        return id == o.id &&
            name == o.name &&
            position == o.position &&
            active == o.active &&
            questionMale == o.questionMale &&
            questionFemale == o.questionFemale &&
            answerMale == o.answerMale &&
            answerFemale == o.answerFemale &&
            answers == o.answers
    }

    override fun hashCode(): Int {
        // This uses the same fields as equals, so equal sections hash alike. Each null text
        // contributes 0, and the multiply-by-31 steps simply wrap on Int overflow.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + position
        result = 31 * result + active
        result = 31 * result + (questionMale?.hashCode() ?: 0)
        result = 31 * result + (questionFemale?.hashCode() ?: 0)
        result = 31 * result + (answerMale?.hashCode() ?: 0)
        result = 31 * result + (answerFemale?.hashCode() ?: 0)
        result = 31 * result + (answers?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Section(id=$id, name=$name, position=$position, active=$active, questionMale=$questionMale, questionFemale=$questionFemale, answerMale=$answerMale, answerFemale=$answerFemale, answers=$answers)"
    }
}
