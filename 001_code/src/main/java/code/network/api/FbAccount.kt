/*
 * Gson model of an account with id, name, a have_fakes Int and a section_fakes list; only
 * sectionFakes is readable from outside.
 */
package code.network.api

import com.google.gson.annotations.SerializedName

data class FbAccount(
    @SerializedName("id")
    private val id: Long = 0,
    @SerializedName("name")
    private val name: String? = null,
    @SerializedName("have_fakes")
    private val haveFakes: Int? = 0,
    @SerializedName("section_fakes")
    val sectionFakes: List<Int> = emptyList()
)
