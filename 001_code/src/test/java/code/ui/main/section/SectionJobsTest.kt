/*
 * Opens each drawer section of the main screen, with a new StandIns fixture for each test, and
 * reads what a section lists from its adapter's models, not from drawn rows. Rows are read from
 * the RecyclerView only where one of their buttons must be clicked. Posting to the wall goes
 * through publish, which finds the page's confirm dialog among its child fragments, presses OK and
 * waits for the success toast. The posted text is then compared with the server's profile page,
 * scraped with the user's cookies. The two fixed ids are guests that the guests and profile steps
 * act on.
 */
package code.ui.main.section

import android.content.Intent
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import code.StandIns
import code.data.adapters.analys.PopularityItem
import code.data.adapters.base.AdapterItem
import code.data.adapters.statistics.IStatItem
import code.data.adapters.user.guest.GuestGridItemView
import code.data.adapters.user.person.IGuestPerson
import code.data.adapters.user.person.ISimplePerson
import code.data.database.friend.Friend
import code.data.database.user.User
import code.mainScreen
import code.ui.analysis.AnalysisActivity
import code.ui.analysis.item.AnalysisFragment
import code.ui.base.BaseListFragment
import code.ui.dialogs.SimpleDialog
import code.ui.main.MainActivity
import code.ui.main.section.friends.item.FriendsFragment
import code.ui.main.section.statistics.item.PhotoStatisticFragment
import code.ui.main.section.statistics.item.VideoStatisticFragment
import code.ui.main.section.statistics.item.WallStatisticFragment
import code.ui.selectfriend.SelectFriendActivity
import code.utils.Preferences
import code.waitFor
import org.jsoup.Jsoup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shag.vmore.R
import java.time.Duration

/** From the main screen's drawer sections (guests, fans, friends, statistics, analysis), against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SectionJobsTest {

    private lateinit var s: StandIns
    private val boris = 100004000000002L
    private val greta = 100004000000010L

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() = s.stop()

    /** Taps the drawer item and returns the section it opens. */
    private fun open(main: MainActivity, item: Int): Fragment {
        main.findViewById<View>(item).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The section is whatever fragment fl_container holds after a second of looper time.
        return main.supportFragmentManager.findFragmentById(R.id.fl_container)!!
    }

    /**
     * Each current adapter item is cast to AdapterItem and its model is taken, so a different item
     * type fails the cast.
     */
    private fun models(list: Fragment) = (list as BaseListFragment<*>).adapter!!.currentItems.map { (it as AdapterItem<*, *>).model }

    private fun names(list: Fragment) = models(list).map { (it as ISimplePerson).name }
    private fun ids(list: Fragment) = models(list).map { (it as ISimplePerson).id }

    /**
     * Only the RecyclerView's attached children are searched, so the wanted row must be laid out,
     * or first throws.
     */
    private fun row(list: Fragment, id: Long) = list.view!!.findViewById<RecyclerView>(R.id.list).let { r ->
        (0 until r.childCount).map { r.getChildAt(it) as GuestGridItemView }.first { it.model?.id == id }
    }

    /**
     * single fails if the section holds none or more than one page of that type.
     */
    private inline fun <reified T : Fragment> child(section: Fragment) = section.childFragmentManager.fragments.filterIsInstance<T>().single()

    /** Checks the page's publish dialog, taps OK, waits for the success toast; returns the dialog's text. */
    private fun publish(page: Fragment, check: (View) -> Unit): String {
        // Takes the first child DialogFragment whose view has a tvContent, skipping dialogs
        // without it.
        fun dialog() = page.childFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.view }.firstOrNull { it.findViewById<View>(R.id.tvContent) != null }
        waitFor { dialog() != null }
        val dialog = dialog()!!
        check(dialog)
        val text = dialog.findViewById<TextView>(R.id.tvContent).text.trim().toString()
        dialog.findViewById<View>(R.id.btnOk).performClick()
        // Success is detected only by the post-image toast.
        waitFor { ShadowToast.showedToast(page.getString(R.string.text_post_image_success)) }
        return text
    }

    /** The wall posts' texts, newest first, that carry an image. */
    private fun wallImages() = Jsoup.connect(s.facebook.url() + "/profile.php").cookies(Preferences.getUserCookies()).get()
            .select("div.post").filter { it.select("img.picture").isNotEmpty() }.map { it.select(".message").text() }

    @Test
    fun guestsAreFoundAndListedOneIsBannedAndAProfileOpens() {
        val guests = open(s.mainScreen(), R.id.rlItemGuestsNav)
        waitFor { ids(guests).size == 6 }
        // Six guests are expected, compared as a set because their order is not checked.
        assertEquals(setOf(boris, greta, 100004000000003L, 100004000000004L, 100004000000005L, 100004000000012L), ids(guests).toSet())

        row(guests, boris).findViewById<View>(R.id.viewPersonBan).performClick()
        // Banning removes the guest from the list and stores exactly one banned row for the owner.
        waitFor { boris !in ids(guests) }
        assertTrue(ShadowToast.showedToast(guests.getString(R.string.text_ban_success)))
        assertEquals(listOf(boris), s.query { s.db.banedUserDao().findByOwnerId(Preferences.getUserId()) }.map { it.userId })
        // the ban info shows once
        guests.childFragmentManager.fragments.filterIsInstance<SimpleDialog>().single().view!!.findViewById<View>(R.id.btnOk).performClick()
        assertFalse(Preferences.needShowBanInfo())

        row(guests, greta).findViewById<View>(R.id.viewPersonProfile).performClick()
        // The profile button starts a facebook.com URL ending in the guest's id.
        assertEquals("https://www.facebook.com/$greta", shadowOf(s.app).nextStartedActivity.dataString)
    }

    @Test
    fun topFansArePublishedToTheWall() {
        val main = s.mainScreen()
        val fans = open(main, R.id.rlItemFansNav)
        // The top three with their profiles read, as the dialog shows them.
        waitFor { ids(fans).size == 6 && names(fans).take(3).none { it == null } }
        // The first three fans carry types 1, 2 and 3, and the fourth carries 0.
        assertEquals(listOf(1, 2, 3, 0), models(fans).take(4).map { (it as IGuestPerson).type })

        // The share menu item leads to the publish dialog that publish waits for.
        shadowOf(main).clickMenuItem(R.id.action_share)
        val text = publish(fans) { dialog ->
            assertEquals(names(fans).take(3), listOf(R.id.tvNameFirst, R.id.tvNameSecond, R.id.tvNameThird).map { dialog.findViewById<TextView>(it).text })
        }
        // The newest image post on the wall carries exactly the dialog's text.
        assertEquals(text, wallImages().first())
    }

    @Test
    fun friendsAreListedAllOnlineAndDeleted() {
        val main = s.mainScreen()
        // a friend of the last visit who is no longer one
        s.query {
            // Inserted before the section opens. This friend is not among the five friends listed
            // on the first tab, and the third tab is expected to list exactly this one.
            s.db.userDao().insertAll(listOf(User(userId = 100004000000099L, name = "Old friend")))
            s.db.friendDao().insertAll(listOf(Friend(Preferences.getUserId(), 100004000000099L)))
        }
        val tabs = open(main, R.id.rlItemFriendsNav).childFragmentManager.fragments.filterIsInstance<FriendsFragment>()
        // The first tab must list five friends, the second tab two of them, and the third tab the
        // inserted one.
        waitFor { tabs.size == 3 && names(tabs[0]).size == 5 && names(tabs[2]).isNotEmpty() }
        assertEquals(listOf("Boris Ivanov", "Clara Berg", "Dmitri Orlov", "Eva Lind", "Felix Roth"), names(tabs[0]))
        assertEquals(listOf("Boris Ivanov", "Dmitri Orlov"), names(tabs[1]))
        assertEquals(listOf("Old friend"), names(tabs[2]))
    }

    @Test
    fun statisticsCountWallPhotosAndVideosAsEachPageShows() {
        val section = open(s.mainScreen(), R.id.rlItemStatisticsNav)
        val pages = listOf(child<WallStatisticFragment>(section), child<PhotoStatisticFragment>(section), child<VideoStatisticFragment>(section))
        // all, reposts, likes, comments (+ own posts, guest posts on the wall)
        listOf(listOf(7, 1, 6, 1, 5, 2), listOf(8, 0, 12, 3), listOf(3, 0, 3, 0)).forEachIndexed { i, expected ->
            section.view!!.findViewById<ViewPager>(R.id.pager).currentItem = i
            waitFor { models(pages[i]).map { (it as IStatItem).count } == expected }
        }
    }

    @Test
    fun myStatisticsAndMyDurationInFacebookArePublishedToTheWall() {
        val wall = child<WallStatisticFragment>(open(s.mainScreen(), R.id.rlItemStatisticsNav))
        wall.view!!.findViewById<View>(R.id.btnShareAnalysis).performClick()
        // This share posts without a confirm dialog, so only the toast is awaited.
        waitFor { ShadowToast.showedToast(wall.getString(R.string.text_post_image_success)) }
        assertEquals("Statistics of Anna Smith", wallImages().first())

        // Cleared so that the next toast wait cannot be met by the first post's toast.
        ShadowToast.reset()
        wall.view!!.findViewById<View>(R.id.btnDurationInFb).performClick()
        val text = publish(wall) {}
        // Only the start and the word "years" are checked, since the length of time varies.
        assertTrue(text, text.startsWith("I have been on Facebook for") && "years" in text)
        assertEquals(text, wallImages().first())
    }

    @Test
    fun popularityAnalysisOfMyPhotosAndNoneYetOfAPickedFriend() {
        val main = s.mainScreen()
        val photos = child<PhotoStatisticFragment>(open(main, R.id.rlItemStatisticsNav))
        photos.view!!.findViewById<View>(R.id.btnSelfAnalysis).performClick()
        // The self analysis starts AnalysisActivity, which analysis builds from the started
        // intent.
        val mine = analysis(shadowOf(s.app).nextStartedActivity)
        waitFor { mine.all { models(it).size == 8 } }
        // the 8 photos ranked, one page by comments, the other by likes
        val (comments, likes) = mine.map { p -> models(p).map { it as PopularityItem } }
        assertEquals(comments.map { it.commentsCount }.sortedDescending(), comments.map { it.commentsCount })
        assertEquals(likes.map { it.likeCount }.sortedDescending(), likes.map { it.likeCount })

        photos.view!!.findViewById<View>(R.id.btnFriendAnalysis).performClick()
        // The friend pick is started for a result. Clearing the started list lets the final check
        // see that nothing else was started.
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(s.app).clearNextStartedActivities()
        val select = Robolectric.buildActivity(SelectFriendActivity::class.java, pick.intent).setup().get()
        waitFor { select.adapter!!.itemCount == 5 }
        select.findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick()
        // The pick screen's result is handed back to the main screen by hand, and the looper is
        // idled so it is handled.
        shadowOf(main).receiveResult(pick.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // A friend's analysis is not there yet: the pick ends in a notice.
        assertTrue(ShadowToast.showedToast("Not Implemented!"))
        assertNull(shadowOf(s.app).nextStartedActivity)
    }

    /** The analysis screen started by [intent], with its two pages. */
    private fun analysis(intent: Intent) = Robolectric.buildActivity(AnalysisActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<AnalysisFragment>().also { assertEquals(2, it.size) }
}
