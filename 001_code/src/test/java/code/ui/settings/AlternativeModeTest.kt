package code.ui.settings

import android.os.Looper
import code.StandIns
import code.data.AlternativeObject
import code.jobs.task.LoginTask
import code.network.api.LoginNativeRequest
import code.network.api.RestClient
import code.ui.settings.item.methodPost.AlternativeLikeContract
import code.ui.settings.item.methodPost.AlternativeLikePresenter
import code.ui.settings.item.methodPost.AlternativeMutualContract
import code.ui.settings.item.methodPost.AlternativeMutualPresenter
import code.utils.Preferences
import code.utils.Tools
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The alternative mode's tabs as their fragments drive the presenters: a user of the app to like,
 * the Like button, and the mutual likes, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AlternativeModeTest {

    private lateinit var s: StandIns
    private val calls = mutableListOf<String>()
    private val other = "100004000000002"

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() = s.stop()

    private fun awaitCall(action: () -> Unit): String {
        calls.clear()
        action()
        val end = System.currentTimeMillis() + 10000
        while (calls.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return calls.single()
    }

    @Test
    fun aLikedBackUserShowsAmongTheMutualLikes() {
        s.result(LoginTask(s.mainThread, s.executor, RestClient().api), LoginNativeRequest(FacebookServer.LOGIN, FacebookServer.PASSWORD))
        val token = Preferences.getToken()
        // Another user of the app, who likes the account in the alternative mode.
        val api = RestClient().api
        val created = api.createAccount(Tools.jsonToRequestBody("""{"id":"$other"}"""), "hash", "device").blockingFirst().data as Map<*, *>
        Preferences.setToken(created["access_token"] as String)
        api.likeObject(FacebookServer.USER_ID.toString(), "done").blockingFirst()
        Preferences.setToken(token)

        val like = AlternativeLikePresenter(api)
        like.attach(object : AlternativeLikeContract.View {
            override fun onLikeSuccess() { calls += "success" }
            override fun onLikeFailure() { calls += "failure" }
        })
        assertEquals("success", awaitCall {})
        // The users of the app come in a shuffled cycle; the Like button likes the one shown.
        val shown = generateSequence { like.getAlternative() }.take(10).first { it.facebookId == other.toLong() }

        val mutual = AlternativeMutualPresenter(api)
        val view = object : AlternativeMutualContract.View {
            override fun showAlternatives(alternatives: List<AlternativeObject>?) { calls += alternatives!!.joinToString { it.facebookId.toString() } }
            override fun showEmpty() { calls += "empty" }
        }
        assertEquals("", awaitCall { mutual.attach(view) })
        like.likeObject(shown)
        // The like runs in the background: the list is loaded again until it shows.
        val end = System.currentTimeMillis() + 10000
        var result: String
        do result = awaitCall { mutual.loadAlternatives() } while (result != other && System.currentTimeMillis() < end)
        assertEquals(other, result)
    }
}
