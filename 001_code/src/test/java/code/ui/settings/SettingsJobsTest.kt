/*
 * Drives settings, background jobs, push token and alternative-mode flows through real activities
 * and receivers on Robolectric, against the backend and database held by a fresh StandIns in each
 * test. Screens are reached by tapping through the UI. Each ContainerActivity is rebuilt from the
 * intent the app recorded, so container() must be used before s.started() is read. Alarms and
 * notifications come from Robolectric's shadows of the system services. Alarms are fired by hand,
 * and the tests then poll with waitFor because the work runs off the test thread.
 */
package code.ui.settings

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import code.R
import code.StandIns
import code.backendLogIn
import code.data.database.baned.BanedUser
import code.data.database.user.User
import code.hostActivity
import code.jobs.receivers.AutoFindGuestsReceiver
import code.jobs.receivers.RetentionNotificationReceiver
import code.jobs.services.MyFirebaseInstanceIDService
import code.mainScreen
import code.network.api.RestClient
import code.next
import code.outOfLastMinute
import code.started
import code.tap
import code.ui.alternativeMain.AlternativeMainActivity
import code.ui.container.activity.ContainerActivity
import code.ui.dialogs.PrivacyPolicyDialogFragment
import code.ui.main.MainActivity
import code.ui.splash.SplashActivity
import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.DefaultSection
import code.waitFor
import com.google.firebase.iid.FirebaseInstanceId
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** From their entries: the settings rows, the guest finder's and retention alarms, the push token, the alternative mode, fakes and bot orders. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /**
     * Replaced in every setUp and stopped in tearDown, so no backend or database state passes
     * between tests.
     */
    private lateinit var s: StandIns
    /**
     * Lazy because s is only set in setUp; an eager initializer would read s.app during
     * construction and fail.
     */
    private val alarms by lazy { shadowOf(s.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager) }
    private val notifications by lazy { shadowOf(s.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) }

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() = s.stop()

    /** The settings section, opened through its drawer item. */
    private fun settings(main: MainActivity): View {
        // Tapping the drawer item only starts the fragment change, so the fragment's view is
        // polled for before it is read.
        val fragments = main.tap(R.id.rlItemSettingsNav).supportFragmentManager
        waitFor { fragments.findFragmentByTag("SectionSettingsFragment")?.view != null }
        return fragments.findFragmentByTag("SectionSettingsFragment")!!.view!!
    }

    /** The ContainerActivity that [open] starts, built with the intent the app made. */
    private fun container(open: () -> Unit): ContainerActivity {
        // Each nextStartedActivity call removes one recorded intent, so this empties the record
        // and s.started() below returns the intent open() started.
        while (shadowOf(s.app).nextStartedActivity != null) Unit
        open()
        return Robolectric.buildActivity(ContainerActivity::class.java, s.started()).setup().get()
    }

    private fun ContainerActivity.item(index: Int): View {
        // The elvis binds tighter than the comparison, so a list that is not inflated yet counts
        // as zero rows and the wait goes on.
        waitFor { findViewById<RecyclerView>(R.id.list)?.childCount ?: 0 > index }
        return findViewById<RecyclerView>(R.id.list).getChildAt(index)
    }

    /**
     * singleOrNull gives null both when no alarm targets the receiver and when two or more do.
     */
    private fun alarmOf(receiver: Class<*>) =
            alarms.scheduledAlarms.singleOrNull { shadowOf(it.operation).savedIntent.component?.className == receiver.name }

    /**
     * single() fails the test unless exactly one notification has been posted.
     */
    private fun notified() = notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT)

    @Test
    fun settingsRowsSetTheDefaultSectionUnbanSwitchNotificationsAndTheMethodOfPost() {
        val settings = settings(s.mainScreen())
        // Only the part before the first comma of the version label is compared.
        assertEquals("Version 1.0.12 (13)", settings.findViewById<android.widget.TextView>(R.id.tvVersionSettings).text.split(",")[0])
        val row = { id: Int -> container { settings.findViewById<View>(id).performClick() } }
        // The fourth row of the general settings page is expected to make avowals the default
        // section.
        row(R.id.rlGeneralSetting).item(3).performClick()
        assertEquals(DefaultSection.AVOWALS, Preferences.getDefaultSection())

        val me = Preferences.getUserId()
        // Stores user 2 and a ban of that user by the signed-in account, so the black list shows a
        // row to tap.
        s.query { s.db.userDao().insertAll(listOf(User(2L, "Boris Lind"))); s.db.banedUserDao().insert(BanedUser(me, 2L)) }
        // Tapping the second child of the black list clears the ban, which the wait below confirms
        // in the database.
        row(R.id.rlBlackListSetting).item(1).performClick()
        waitFor { s.query { s.db.banedUserDao().findByOwnerId(me) }.isEmpty() }

        // The guests switch stops the background search that the start set.
        val switches = row(R.id.rlNotificationSetting)
        // The guests alarm must already exist, because the app books it at start.
        assertNotNull(alarmOf(AutoFindGuestsReceiver::class.java))
        switches.findViewById<View>(R.id.rlNewGuestsNotificationSetting).performClick()
        switches.findViewById<View>(R.id.rlNewUpdateNotificationSetting).performClick()
        assertNull(alarmOf(AutoFindGuestsReceiver::class.java))
        assertFalse(Preferences.isNewGuestsNotificationEnabled() || Preferences.isNewUpdateNotificationEnabled())

        row(R.id.rlMethodPostAvowalsSetting).findViewById<View>(R.id.rbSendMessage).performClick()
        assertEquals(2, Preferences.getMethodPost())
    }

    @Test
    fun theGuestsSwitchSetsTheHourlySearchWhoseAlarmNotifiesTheNewGuests() {
        s.logIn().backendLogIn()
        // Switched off first, so the click below turns it on and books the alarm.
        Preferences.setNewGuestsNotificationEnabled(false)
        // The lookup that follows shows that the page opened with 2 holds the notification
        // switches.
        val switches = container { ContainerActivity.open(hostActivity(), 2) }
        switches.findViewById<View>(R.id.rlNewGuestsNotificationSetting).performClick()
        // The !! fails the test if turning the switch on booked no guests alarm.
        alarms.fireAlarm(alarmOf(AutoFindGuestsReceiver::class.java)!!)
        waitFor { notifications.allNotifications.isNotEmpty() }
        // The notification text is the guests pattern filled with a count of 6.
        assertEquals(s.app.getString(R.string.text_new_guests_notification, 6), notified())
    }

    @Test
    fun theRetentionAlarmBookedAtTheStartRemindsOnceItsDaysPassed() {
        outOfLastMinute()
        // The reminder is allowed all day and becomes due after 3 days, with "We miss you" as its
        // text.
        s.backend.setRetention("00:00", "23:59", 3, "We miss you")
        s.mainScreen()
        waitFor { alarmOf(RetentionNotificationReceiver::class.java) != null }
        // Booking the alarm alone posts nothing.
        assertEquals(0, notifications.allNotifications.size)

        // Moving the last launch back 3 days meets the 3-day threshold set above, so firing the
        // alarm now posts the reminder.
        Preferences.setLastLaunchTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))
        alarms.fireAlarm(alarmOf(RetentionNotificationReceiver::class.java)!!)
        waitFor { notifications.allNotifications.isNotEmpty() }
        assertEquals("We miss you", notified())
    }

    @Test
    fun thePushTokenGoesToTheBackendAtTheStartAndTheServiceReplacesAnOldOne() {
        s.mainScreen()
        val token = FirebaseInstanceId.getInstance().token
        val owner = Preferences.getUserId().toString()
        // The backend must hold only the current token, mapped to the signed-in user's id as a
        // string.
        waitFor { s.backend.fcmTokens() == mapOf(token to owner) }

        // Registers a second token named "old" and stores it locally, so the service has an old
        // token to replace.
        RestClient().api.registerFcmToken(Tools.jsonToRequestBody("""{"token":"old"}""")).blockingFirst()
        Preferences.setFcmToken("old")
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().startCommand(0, 1)
        // The backend is left with only the current token, so the old one was removed.
        waitFor { s.backend.fcmTokens() == mapOf(token to owner) }
    }

    @Test
    fun theAlternativeModeAfterConsentLikesTheNextUserBack() {
        s.backendLogIn()
        // Three other accounts each like the user first, so liking any one of them back makes a
        // mutual like.
        for (id in 100001..100003) s.backendLogIn("$id").likeObject(FacebookServer.USER_ID.toString(), "done").blockingFirst()
        // Alternative mode is turned on before the next login, so the splash routes to the consent
        // dialog.
        s.backend.setConfig("alternative_mode", 1)
        val api = s.logIn().backendLogIn()
        // Confirming the privacy dialog lets the splash go on, and next returns the intent it
        // starts.
        val alternative = s.next(SplashActivity::class.java) { splash ->
            val fragments = (splash as FragmentActivity).supportFragmentManager
            waitFor { fragments.fragments.any { it is PrivacyPolicyDialogFragment && it.view != null } }
            fragments.fragments.first { it is PrivacyPolicyDialogFragment }.view!!.findViewById<View>(R.id.btnConfirmPrivacy).performClick()
        }
        val screen = Robolectric.buildActivity(AlternativeMainActivity::class.java, alternative).setup().get()
        // llContent turns visible once a user to like has loaded.
        waitFor { screen.findViewById<View>(R.id.llContent).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.cvButtonNext).performClick()
        screen.findViewById<View>(R.id.cvButtonLike).performClick()
        // A single like back is enough for exactly one mutual like.
        waitFor { api.getMutualLikes(FacebookServer.USER_ID.toString()).blockingFirst().data!!.size == 1 }
    }

    @Test
    fun fakeAvowalsComeAtTheNextStartAndTheDebugButtonOrdersLikesOnThePhotos() {
        s.mainScreen().tap(R.id.rlItemAvowalsNav)
        // The first start only opens avowals and waits until a section is active; the fakes come
        // with the start after it.
        waitFor { s.query { s.db.sectionDao().loadSectionsByActive(1) }.isNotEmpty() }
        val main = s.mainScreen()
        val api = RestClient().api
        waitFor { api.getAccount(Preferences.getUserId().toString()).blockingFirst().data!!.sectionFakes.size == 3 }

        // The button shows in debug builds only.
        settings(main).findViewById<View>(R.id.btnCreateOrders).performClick()
        // The debug button leads to five like orders on the first page of twenty.
        waitFor { api.getOrderLikes(1, 20).blockingFirst().data!!.size == 5 }
    }
}
