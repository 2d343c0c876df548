/*
 * Gson model of one ad entry. It holds the display texts, a target url or app package, and numbers
 * about sessions and timing. A field keeps its zero or empty default when the JSON omits it.
 */
package code.data

import com.google.gson.annotations.SerializedName

data class AdsData(
    @SerializedName("id")
    var id: Long = 0L,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("banner")
    var banner: String = "",
    @SerializedName("url")
    var url: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("cancel")
    var cancel: String = "",
    @SerializedName("click")
    var click: String = "",
    @SerializedName("is_app")
    var isApp: Int = 0,
    @SerializedName("sessions_start")
    var sessionStart: Int = 0,
    @SerializedName("sessions_duration")
    var sessionDuration: Long = 0L,
    @SerializedName("time_from_start")
    var timeFromStart: Long = 0L,
    @SerializedName("package")
    var appPackage: String = ""
) {
    /**
     * Any nonzero status counts as active, so 1, 2 and -1 all return true.
     */
    fun isActive(): Boolean {
        return status != 0
    }

}
