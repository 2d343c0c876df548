package code.data.database.answer

import com.google.gson.annotations.SerializedName

/**
 * Serialized names map snake_case JSON keys. sectionId is a var, so it can be reassigned after
 * parsing.
 */
data class Answer(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name_male")
    val nameMale: String,

    @SerializedName("name_female")
    val nameFemale: String,

    @SerializedName("active")
    val active: Int,

    @SerializedName("may_fake")
    val mayFake: Int,

    @SerializedName("section_id")
    var sectionId: Int
) {
    // 1 selects the male name, 2 the female one; anything else falls back to male
    fun getName(sex: Int): String? {
        return when (sex) {
            1 -> nameMale
            2 -> nameFemale
            else -> nameMale
        }
    }
}
