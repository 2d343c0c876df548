/*
 * Runs the backend calls end to end against BackendServer on a free port. setUp points the
 * backend.url property at the server, builds Api from RestClient_Factory, opens an in-memory Room
 * database with MIGRATION_1_2 and logs in user 555. tearDown undoes each of these steps. The tests
 * cover debiting likes by orders, crediting a like for a finished play, pausing and resuming an
 * order, and opening avowals for coins. Refusals come back as ClientException, whose code the
 * tests compare.
 */
package code.network.api

import android.arch.persistence.room.Room
import android.preference.PreferenceManager
import backend.BackendServer
import code.data.FbLoginData
import code.data.database.AppDatabase
import code.data.database.MIGRATION_1_2
import code.data.database.answer.AnswerRepository
import code.data.database.section.SectionRepository
import code.data.database.user.User
import code.data.database.userAnswer.UserAnswer
import code.data.database.userAnswer.UserAnswerRepository
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The backend jobs against the backend stand-in, through Api, RestClient and the repositories as
 * the app's DI builds them, for user 555 logged in as the login does it.
 */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    private lateinit var api: Api
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        Res(app)
        // applyAsyncSchedulers delivers on the main thread, which a blocking test thread holds.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        server = BackendServer.start(0)
        // Set before RestClient_Factory builds the client below. The property is cleared in
        // tearDown so that later tests do not inherit this server's address.
        System.setProperty("backend.url", server.url())
        // AppModule.provideApiClient and provideApi over RestClient_Factory.
        api = (RestClient_Factory.create().get() as ApiClient).api
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).addMigrations(MIGRATION_1_2).build()
        logIn("555")
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
        System.clearProperty("backend.url")
        RxAndroidPlugins.reset()
    }

    /** POST accounts with the hash and Device-Id; the token goes where RestClient's headers read it. */
    private fun logIn(id: String) {
        val body = Tools.jsonToRequestBody(JSONObject().put("id", id).put("name", "User $id").toString())
        val account = api.createAccount(body, "hash", "device-$id").blockingFirst().data as Map<*, *>
        // commit writes the token synchronously, so the next request already sees it. Calling
        // logIn again, as the avowal test does for 777, replaces both the token and the saved
        // login data.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", account["access_token"] as String).commit()
        Preferences.saveFbLoginData(FbLoginData(id, "User $id", ""))
    }

    private fun orderBody(count: Int) = Tools.jsonToRequestBody(JSONObject()
            .put("user_id", 555).put("order_count", count).put("object_id", 9001).put("object_text", "")
            .put("object_img", "").put("object_type", 1).put("object_url", "https://mbasic.facebook.com/9001")
            .put("object_time", "0").toString())

    private fun statusBody(status: Int) = Tools.jsonToRequestBody(JSONObject().put("status", status).toString())

    /**
     * Subscribes with a TestObserver and expects exactly one error, which must be a
     * ClientException. single throws when the list is empty, so a call that succeeds fails the
     * test here.
     */
    private fun failure(call: Observable<*>): ClientException = call.test().errors().single() as ClientException

    @Test
    fun orderDebitsTheLikesAndOneBeyondThemIsRefusedWith101() {
        // User 555 starts with 10 likes. An order of 10 brings the balance to 0.0, and an order of
        // 1 more is then refused with 101.
        assertEquals(10.0, api.getUserFields("likes").blockingFirst().data!!.likes)

        val created = api.createOrderLike(orderBody(10)).blockingFirst().data!!
        assertEquals(10, created.order!!.orderCount)
        assertEquals(0.0, created.balance!!.likes)
        assertEquals(101, failure(api.createOrderLike(orderBody(1))).code)
    }

    @Test
    fun playDoneCreditsALikeAndGivesTheNextOrderOnce() {
        val order = api.objectLikes.blockingFirst().data!!

        // Marking the order done credits one like, from 10 to 11, and hands out a different order.
        // Marking the same order done again is refused with 104.
        val step = api.likeObject(order.id.toString(), "done").blockingFirst().data!!
        assertEquals(11.0, step.balance!!.likes)
        assertNotEquals(order.id, step.order!!.id)
        assertEquals(104, failure(api.likeObject(order.id.toString(), "done")).code)
    }

    @Test
    fun orderPausesAndResumes() {
        val id = api.createOrderLike(orderBody(5)).blockingFirst().data!!.order!!.id.toString()

        // Each update returns the new status. While the order is at 0, the first page of 20 lists
        // only this order.
        assertEquals(0, api.updateOrderLike(id, statusBody(0)).blockingFirst().data!!.status)
        assertEquals(listOf(0), api.getOrderLikes(1, 20).blockingFirst().data!!.map { it.status })
        assertEquals(1, api.updateOrderLike(id, statusBody(1)).blockingFirst().data!!.status)
    }

    @Test
    fun avowalOpensForItsPriceAndNotWithoutTheCoins() {
        val sections = SectionRepository(api, db.sectionDao(), AnswerRepository(db.answerDao()))
        val answer = sections.getSectionsFromServer().blockingFirst().first().answers!!.first()
        // User 777 sends the first answer of the first section to 555 twice. 555 then logs in
        // again to read the inbox, where both entries arrive with answerId 0. Opening the first
        // leaves 0 coins and reveals the answer's id, and opening the second is refused with 101.
        logIn("777")
        repeat(2) {
            api.createAnswers("555", UserAnswer.createToUser(User(555, "User 555"), answer).toRequestBody()).blockingFirst()
        }
        logIn("555")

        val inbox = UserAnswerRepository(api, db.userAnswerDao()).getUserAnswersFromServer().blockingFirst()
        assertEquals(listOf(0, 0), inbox.map { it.answerId })
        val opened = api.openAnswer(inbox[0].toUserId, inbox[0].id).blockingFirst().data!!
        assertEquals(0, opened.user!!.coins)
        assertEquals(answer.id, opened.answer!!.answerId)
        assertEquals(101, failure(api.openAnswer(inbox[1].toUserId, inbox[1].id)).code)
    }
}
