/*
 * Runs the likes and followers sections of the main screen end to end. Each test opens its section
 * from the drawer and waits for the starting balance of 10.0. It then orders 10 through the amount
 * dialog, finds the order on the orders tab, and earns one point on the play tab. Dialogs are
 * reached through ShadowDialog's latest dialog, and views are searched by walking the whole tree.
 * The balance is read as text from tv_score_menu.
 */
package code.ui.main.section

import android.os.Looper
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import code.R
import code.StandIns
import code.data.adapters.order.OrderItemView
import code.data.adapters.order.OrderValueView
import code.data.adapters.order.photo.PhotoItemView
import code.mainScreen
import code.ui.main.MainActivity
import code.waitFor
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** From their drawer items: an order paid from the balance shown, listed in my orders, and one earn step. */
@RunWith(RobolectricTestRunner::class)
class LikesFollowersJobsTest {

    private lateinit var s: StandIns
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        s = StandIns()
        main = s.mainScreen()
    }

    @After
    fun tearDown() = s.stop()

    /**
     * Flattens a view tree depth-first, with the view itself first, so that a picker can match any
     * descendant.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun views() = main.window.decorView.all()

    private fun click(view: View) {
        view.performClick()
        // Lets a second of main-looper time pass after the click, so delayed work posted by the
        // click runs before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Waits for the dialog on top to show a view that [pick] takes, and clicks it. */
    private fun tap(pick: (View) -> Boolean) {
        // The dialog must also be showing, because the latest dialog can be one that was already
        // dismissed.
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.window!!.decorView.all().any(pick) } == true }
        click(ShadowDialog.getLatestDialog()!!.window!!.decorView.all().first(pick))
    }

    private fun score() = main.findViewById<TextView>(R.id.tv_score_menu)!!.text.toString()

    private fun tab(position: Int) = main.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(position)!!.select()

    private fun orders() = views().filterIsInstance<OrderItemView>().mapNotNull { it.model }

    @Test
    fun likesAreOrderedOnOwnPhotoWithinTheBalanceAndEarnedByLiking() {
        click(main.findViewById(R.id.rlItemLikesNav))
        waitFor { views().any { it is PhotoItemView && it.model != null } && score() == "10.0" }
        // Only a photo whose model is orderable is used for the order.
        val photo = views().filterIsInstance<PhotoItemView>().first { it.model?.isOrderable() == true }
        click(photo.findViewById(R.id.photoImage))
        // Error path: more than the balance is refused by the app's own check.
        tap { it is OrderValueView && it.model == 25 }
        // btnSecond closes the refusal, and the photo is tapped again to reopen the amounts.
        tap { it.id == R.id.btnSecond }
        click(photo.findViewById(R.id.photoImage))
        tap { it is OrderValueView && it.model == 10 }
        // The photo is seen by friends only: made public first, then ordered.
        tap { it.id == R.id.btnOk }
        // Ordering 10 spends the whole balance: 10.0 becomes 0.0.
        waitFor { score() == "0.0" }

        // Tab 2 lists my orders, and tab 1 holds the playLike button.
        tab(2)
        waitFor { orders().isNotEmpty() }
        // The listed order carries the photo's id and the count 10.
        assertEquals(listOf(photo.model!!.id to 10), orders().map { it.objectId to it.orderCount })
        tab(1)
        waitFor { main.findViewById<View>(R.id.playLike)?.isEnabled == true }
        click(main.findViewById(R.id.playLike))
        // One like earned raises the balance from 0.0 to 1.0.
        waitFor { score() == "1.0" }
    }

    @Test
    fun followersAreOrderedForOwnProfileAndEarnedByFollowing() {
        click(main.findViewById(R.id.rlItemFollowersNav))
        waitFor { score() == "10.0" }
        click(main.findViewById(R.id.follow_me_btn))
        tap { it is OrderValueView && it.model == 10 }
        // Following is open to friends only: opened to everyone first, then ordered.
        tap { it.id == R.id.btnOk }
        waitFor { score() == "0.0" }

        tab(2)
        waitFor { orders().isNotEmpty() }
        // For followers, the ordered object is the user's own id.
        assertEquals(listOf(FacebookServer.USER_ID to 10), orders().map { it.objectId to it.orderCount })
        tab(1)
        waitFor { main.findViewById<View>(R.id.playLike)?.isEnabled == true }
        click(main.findViewById(R.id.playLike))
        waitFor { score() == "1.0" }
    }
}
