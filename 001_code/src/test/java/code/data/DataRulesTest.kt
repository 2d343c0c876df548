/*
 * Checks small data rules of the model classes: which counter an Offer reports for its type, how
 * house-ad rule strings are split, how an order's object type code is read, how a guest without a
 * name is filtered, and that three notification responses come back unchanged from a Parcel. Each
 * test builds its objects directly or from JSON through Gson and needs no servers.
 */
package code.data

import code.data.adapters.user.guest.SimpleGuest
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the Android Parcel class that the last test writes into and reads from.
 */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {

    @Test
    fun offerCountFollowsItsType() {
        val offer = Offer(coins = 10, likes = 50, followers = 70)
        assertEquals(50, offer.copy(type = "likes").getCount())
        assertEquals(70, offer.copy(type = "followers").getCount())
        assertEquals(10, offer.copy(type = "coins").getCount())
        // A type other than likes, followers or coins falls back to the coins count, as "coins"
        // does.
        assertEquals(10, offer.copy(type = "other").getCount())
    }

    @Test
    fun houseAdRulesAreParsedForAppsOnly() {
        val gson = Gson()
        // Trace of the rule string: "shag.other:3" gives that name with kind 3; "broken" (no
        // colon), ":4" (no name) and the empty piece after the last bar give no item; "b:x" keeps
        // the name but gets KIND_NONE, since x is not a number.
        val app = gson.fromJson("""{"is_app":1,"rule":"shag.other:3|broken|:4|b:x|"}""", AdsNotificationResponse::class.java)
        assertEquals(listOf(AppRuleItem("shag.other", 3), AppRuleItem("b", AppRuleItem.KIND_NONE)), app.getAppRules())
        // With is_app 0 the same kind of rule yields an empty list, so rules are read only for app
        // ads.
        val site = gson.fromJson("""{"is_app":0,"rule":"shag.other:3"}""", AdsNotificationResponse::class.java)
        assertEquals(emptyList<AppRuleItem>(), site.getAppRules())
    }

    @Test
    fun orderContentTypeIsReadFromItsCode() {
        // The code arrives as the JSON string "3", and it is expected to read as ContentType.POST.
        val order = Gson().fromJson("""{"object_type":"3"}""", Order::class.java)
        assertEquals(ContentType.POST, order.objectType)
    }

    @Test
    fun aGuestWhoseProfileIsNotReadYetIsFilteredOut() {
        // A guest whose name is still null never passes, while a named guest passes a
        // comma-separated filter when one term matches.
        assertEquals(false, SimpleGuest(1L, null).filter("ann"))
        assertEquals(true, SimpleGuest(2L, "Anna").filter("bob, ann"))
    }

    @Test
    fun notificationsComeBackWholeFromAParcel() {
        // Writes the object into a fresh Parcel, rewinds to position 0 so the read starts at the
        // written bytes, and reads it back with the test's class loader.
        fun <T : Parcelable> parcelled(notification: T): T = Parcel.obtain().run {
            writeParcelable(notification, 0)
            setDataPosition(0)
            readParcelable<T>(javaClass.classLoader)!!
        }
        // Fields that all three notification types share, spliced into each JSON object below.
        val base = "\"title\":\"T\",\"message\":\"M\",\"time_showing\":2,\"show_start_time\":\"9\",\"show_stop_time\":\"10\""
        val ads = Gson().fromJson("{$base,\"is_app\":1,\"url\":\"u\",\"button\":\"b\",\"rule\":\"a:1\"}", AdsNotificationResponse::class.java)
        // The serialised forms are compared rather than the objects, so the check covers exactly
        // what toJson and buildJson emit.
        assertEquals(ads.toJson(false) + ads.buildJson(false), parcelled(ads).let { it.toJson(false) + it.buildJson(false) })
        val update = Gson().fromJson("{$base,\"url\":\"u\",\"version\":3}", UpdateNotificationResponse::class.java)
        // The update's string form is part of the comparison, so whatever its toString prints must
        // also survive the round trip.
        assertEquals(update.toJson(false) + update.url + update, parcelled(update).let { it.toJson(false) + it.url + it })
        val answer = Gson().fromJson("{$base,\"answer\":{}}", NewAnswerNotificationResponse::class.java)
        assertEquals(answer.toJson(false), parcelled(answer).toJson(false))
    }
}
