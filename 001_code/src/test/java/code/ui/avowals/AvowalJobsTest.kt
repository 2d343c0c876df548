package code.ui.avowals

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import code.R
import code.StandIns
import code.backendLogIn
import code.billing.IabHelper
import code.billing.Purchase
import code.data.adapters.avowals.buy.BuyOptionMoneyView
import code.data.adapters.friend.answer.FriendAnswerView
import code.data.adapters.friend.send.answer.FriendAnswerSendView
import code.data.database.user.User
import code.data.database.userAnswer.UserAnswer
import code.mainScreen
import code.ui.container.activity.ContainerActivity
import code.ui.dialogs.ChoiceMethodPostDialog
import code.ui.dialogs.SimpleDialog
import code.ui.main.MainActivity
import code.ui.main.section.avowals.item.AvowalsFragment
import code.ui.widget.FriendQuestionView
import code.utils.Preferences
import code.waitFor
import facebook.FacebookServer
import java.time.Duration
import org.jsoup.Jsoup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** From the avowals section of the drawer: the inbox, its coins and sending an avowal. */
@RunWith(RobolectricTestRunner::class)
class AvowalJobsTest {

    private lateinit var s: StandIns
    private val anna = FacebookServer.USER_ID.toString()

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() {
        IabHelper.clearForTest()
        s.stop()
    }

    /**
     * Depth-first list of this view followed by all its descendants. A view that is not a
     * ViewGroup yields only itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Lists every fragment, each followed by those of its child manager, so dialogs shown from
     * nested fragments are found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun inbox(): MainActivity {
        val main = s.mainScreen()
        main.findViewById<View>(R.id.rlItemAvowalsNav).performClick()
        // Advances the main looper by one second so that delayed posts from the click run before
        // polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { Preferences.getCoinsForAvowals() == 10 && main.supportFragmentManager.all().any { it is AvowalsFragment } }
        return main
    }

    /** Clicks the view, and builds the ContainerActivity that the click starts. */
    private fun open(main: MainActivity, view: View): ContainerActivity {
        view.performClick()
        // Robolectric's nextStartedActivity removes the intent it returns, so open must be called
        // once per click. setup takes the built activity through create, start and resume.
        return Robolectric.buildActivity(ContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun score(main: MainActivity) = main.findViewById<TextView>(R.id.tv_score_menu)!!

    /**
     * Only rows already bound to a model count.
     */
    private fun rows(main: MainActivity) = main.window.decorView.all().filterIsInstance<FriendAnswerView>().filter { it.model != null }

    @Test
    fun anAvowalOpensForItsCoinsAndTheNextAsksForMore() {
        val sender = s.backendLogIn("555")
        val answer = sender.sections.blockingFirst().data!!.first().answers!!.first()
        repeat(2) { sender.createAnswers(anna, UserAnswer.createToUser(User(FacebookServer.USER_ID, "Anna"), answer).toRequestBody()).blockingFirst() }
        val main = inbox()
        waitFor { rows(main).size == 2 }
        val score = score(main)
        assertEquals("10", score.text.toString())
        assertEquals("Open (you have 10 coins)", rows(main).first().findViewById<TextView>(R.id.tvAnswerUnknown).text.toString())

        rows(main).first { !it.model!!.isOpen() }.performClick()
        waitFor { rows(main).any { it.model!!.isOpen() } }
        assertEquals("0", score.text.toString())
        val opened = rows(main).single { it.model!!.isOpen() }
        assertEquals(View.VISIBLE, opened.findViewById<View>(R.id.tvAnswer).visibility)

        // Error path: the balance check keeps the next one closed and asks for coins.
        rows(main).first { !it.model!!.isOpen() }.performClick()
        waitFor { main.supportFragmentManager.all().any { it is SimpleDialog && it.view != null } }
        main.supportFragmentManager.all().first { it is SimpleDialog }.view!!.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(5, shadowOf(main).nextStartedActivity.getSerializableExtra("FRAGMENT_TAG"))
        assertEquals(1, s.backendLogIn().getAccountAnswers(anna).blockingFirst().data!!.count { it.open == 1 })
    }

    @Test
    fun coinsAreBoughtOnlyWhenPaidAndEarnedByTheAd() {
        val main = inbox()
        // The score view's grandparent is what the click goes to in order to start the buy screen.
        val buy = open(main, score(main).parent.parent as View)
        fun option(sku: String?) = buy.window.decorView.all().filterIsInstance<BuyOptionMoneyView>().first { it.model?.storeId == sku }
        waitFor { buy.window.decorView.all().filterIsInstance<BuyOptionMoneyView>().count { it.model != null } == 3 }
        val sku = "shag.vmore.pay.coins.offer_1"
        // Toasts are reset so that the wait sees only the one raised by this unpaid click. The
        // backend balance then stays at 10.
        ShadowToast.reset()
        option(sku).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(10, s.backendLogIn().getUserFields("coins").blockingFirst().data!!.coins)

        // Once a purchase is granted for the sku, the same click raises the stored coins from 10
        // to 110. The option with an empty store id adds 2 more, to 112, and the backend matches.
        IabHelper.grantForTest(Purchase(sku, "token-15"))
        option(sku).performClick()
        waitFor { Preferences.getCoinsForAvowals() == 110 }
        option("").performClick()
        waitFor { Preferences.getCoinsForAvowals() == 112 }
        assertEquals(112, s.backendLogIn().getUserFields("coins").blockingFirst().data!!.coins)
    }

    @Test
    fun anAvowalIsSentToTheFriendShownAndPostedOnTheWallUntilTheLimit() {
        val main = inbox()
        // The friends and guests that the start found, with their profiles read.
        waitFor { s.query { s.db.userDao().getAll() }.count { it.sex != 0 } == 7 }
        val send = open(main, main.findViewById(R.id.fab))
        fun answers() = send.window.decorView.all().filterIsInstance<FriendAnswerSendView>().filter { it.model != null }
        val friendView = send.findViewById<FriendQuestionView>(R.id.friendView)
        waitFor { friendView.model?.user != null && answers().isNotEmpty() }
        val friend = friendView.model!!.user!!
        // The question speaks of the friend as the seed knows them (Clara and Eva are women).
        val she = friend.name!!.substringBefore(" ") in setOf("Clara", "Eva")
        assertEquals(she, "she" in send.findViewById<TextView>(R.id.tvQuestionFriend).text.split(" "))

        answers().first().performClick()
        waitFor { send.supportFragmentManager.all().any { it is ChoiceMethodPostDialog && it.view != null } }
        val choice = send.supportFragmentManager.all().first { it is ChoiceMethodPostDialog }.view!!
        choice.findViewById<View>(R.id.rbMakePost).performClick()
        choice.findViewById<View>(R.id.cbNeedShowAgain).performClick()
        choice.findViewById<View>(R.id.btnOk).performClick()
        waitFor { Preferences.getCoinsForAvowals() == 11 }
        val wall = Jsoup.connect(s.facebook.url() + "/profile.php?id=${friend.userId}").cookies(Preferences.getUserCookies()).get()
        assertTrue(wall.text().contains("${friend.name}, someone sent you an anonymous avowal"))

        // Not asked again; past the send limit nothing is sent and the time to wait is shown.
        Preferences.sendCount = Preferences.sendLimit
        ShadowToast.reset()
        answers().first().performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        // The backend balance staying at 11 shows that nothing was sent past the limit.
        assertEquals(11, s.backendLogIn().getUserFields("coins").blockingFirst().data!!.coins)

        // A friend who takes neither posts nor messages still gets the avowal, and the balance moves on.
        Preferences.sendCount = 0
        friendView.model!!.user!!.apply { canPost = 0; canMessage = 0 }
        answers().first().performClick()
        // With sendCount back at 0 and canPost and canMessage cleared on the shown user, the send
        // still goes through and coins reach 12.
        waitFor { Preferences.getCoinsForAvowals() == 12 }
    }
}
