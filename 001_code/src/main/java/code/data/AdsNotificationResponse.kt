/*
 * Notification payload for an ad. It extends NotificationResponse with whether the ad targets an
 * app, a url, a button label and a rule string. Gson fills these fields, and Parcelable support
 * lets the object travel between components, with the base class writing and reading its own
 * fields first. getAppRules turns the rule string into AppRuleItem objects when the ad is for an
 * app.
 */
package code.data

import android.os.Parcel
import android.os.Parcelable
import code.utils.Tools
import com.google.gson.annotations.SerializedName

/**
 * The parcel holds the base fields first, then this class's four.
 */
class AdsNotificationResponse : NotificationResponse, Parcelable {

    constructor() : super()

    /**
     * Reads in the exact order writeToParcel writes: the int, then url, button and rule.
     */
    constructor(parcel: Parcel) : super(parcel) {
        isApp = parcel.readInt()
        url = parcel.readString()
        button = parcel.readString()
        rule = parcel.readString()
    }

    //Log tag
    private var TAG = AdsNotificationResponse::class.java.simpleName

    @SerializedName("is_app")
    private var isApp = 0
    @SerializedName("url")
    private var url: String? = null
    @SerializedName("button")
    private var button: String? = null
    @SerializedName("rule")
    private var rule: String? = null

    fun getUrl(): String? {
        return url
    }

    fun getButton(): String? {
        return button
    }

    fun getRule(): String? {
        return rule
    }

    override fun toString(): String {
        return buildJson(false)
    }

    /**
     * Builds JSON-like text by hand. A null field prints as null inside quotes, so a null url
     * gives "url": "null". If an exception occurs, the text built so far is returned.
     */
    fun buildJson(newLines: Boolean): String {
        var _result = ""
        val _new_line = if (newLines) "\n" else ""
        _result = "{$_new_line"
        try {
            _result += "\"isApp\": \"$isApp\""
            _result += ",$_new_line\"url\": \"$url\""
            _result += ",$_new_line\"button\": \"$button\""
            _result += ",$_new_line\"rule\": \"$rule\""
            //Base properties
            _result += ",$_new_line\"title\": \"${title}\""
            _result += ",$_new_line\"message\": \"${message}\""
            _result += "$_new_line${"}"}"
        } catch (ex: Exception) {
        }
        return "$_result"
    }

    /**
     * Only the value 1 means an app; 0, 2 or any other number returns false.
     */
    fun isApp(): Boolean {
        return isApp == 1
    }

    /**
     * Write order is the base fields, the int, then url, button and rule; a reader must follow
     * this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(isApp)
        dest.writeString(url)
        dest.writeString(button)
        dest.writeString(rule)
    }

    override fun describeContents(): Int {
        return 0
    }

    //Get app rules list: the rule holds "key:value" pairs separated by "|"
    fun getAppRules(): ArrayList<AppRuleItem> {
        // Returns an empty list when the ad is not for an app or the rule is empty. A null rule
        // throws inside the try and is logged, which also gives an empty list. For example,
        // "a:3|b|c:" yields one item for a with 3 parsed; b and c have no second part and are
        // skipped.
        val _result = ArrayList<AppRuleItem>()
        try {
            val _rule = getRule()
            if (isApp() && !_rule!!.isEmpty()) {
                val parts = _rule.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                for (part in parts) {
                    val keys = part.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (keys.size > 1 && !keys[0].isEmpty() && !keys[1].isEmpty()) {
                        val _rule_item = AppRuleItem(keys[0], parser.Tools.convertStringToInt(keys[1], AppRuleItem.KIND_NONE))
                        _result.add(_rule_item)
                    }
                }
            }
        } catch (throwable: Throwable) {
            Tools.logCrash(TAG, "ERROR!!! getListRules()", throwable)
        }
        return _result
    }

    companion object CREATOR : Parcelable.Creator<AdsNotificationResponse> {
        override fun createFromParcel(parcel: Parcel): AdsNotificationResponse {
            return AdsNotificationResponse(parcel)
        }

        override fun newArray(size: Int): Array<AdsNotificationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
