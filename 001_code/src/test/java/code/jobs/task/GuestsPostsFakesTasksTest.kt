/*
 * Runs FindGuestsTask, UpdateUsersTask, the post and message tasks and GenerateFakeTask through
 * StandIns.result, with StandIns' database and, from setUp, the seed account logged in to
 * Facebook. Results are checked by reading the database through StandIns.query and by fetching the
 * Facebook pages with the kept session cookies. The seed users are fixed ids that the Facebook
 * server of StandIns serves.
 */
package code.jobs.task

import android.graphics.Bitmap
import code.StandIns
import code.backendLogIn
import code.data.database.answer.AnswerRepository
import code.data.database.friend.FriendRepository
import code.data.database.guest.GuestRepository
import code.data.database.section.SectionRepository
import code.data.database.user.User
import code.data.database.user.UserRepository
import code.data.database.userAnswer.UserAnswerRepository
import code.utils.Preferences
import code.utils.consts.TypeFrom
import facebook.FacebookServer
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The tasks of the guests, statistics and avowals screens as the app runs them, against the Facebook
 * and backend stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class GuestsPostsFakesTasksTest {

    private lateinit var s: StandIns
    /**
     * A seed profile whose wall takes posts and who accepts messages, as the tests below show.
     */
    private val boris = 100004000000002L
    /**
     * A seed profile that takes neither posts nor messages.
     */
    private val greta = 100004000000010L

    @Before
    fun setUp() {
        s = StandIns().logIn()
    }

    @After
    fun tearDown() = s.stop()

    /**
     * Fetches a page as the logged-in user, with the cookies that logIn stored.
     */
    private fun page(path: String): Document = Jsoup.connect(s.facebook.url() + path).cookies(Preferences.getUserCookies()).get()

    @Test
    fun guestsAreFoundOnceAndTheirUsersReadFromTheirProfiles() {
        val guests = GuestRepository(s.db.guestDao())
        val users = UserRepository(s.db.userDao())
        // backendLogIn creates the backend account and stores its token and configuration before
        // the task uses the api.
        val find = FindGuestsTask(guests, users, s.mainThread, s.executor, s.backendLogIn())

        val found = s.result(find, false)
        val types = found.associate { it.userId to it.typeFrom }
        // Six different guests are found, each with how it was found.
        assertEquals(setOf(boris, greta, 100004000000003L, 100004000000004L, 100004000000005L, 100004000000012L), types.keys)
        assertEquals(listOf(TypeFrom.SEND_MESSAGE.code, TypeFrom.MAKE_POST.code, TypeFrom.FOLLOWED_YOU.code),
                listOf(types[greta], types[100004000000003L], types[100004000000012L]))
        // A second run reports nothing, yet the table still holds all 6, so guests that are
        // already stored are not reported again.
        assertTrue(s.result(find, false).isEmpty())
        assertEquals(6, s.query { guests.getGuestsSorted() }.size)

        // Only the ids are passed in; the task reads names and flags from each profile and stores
        // them.
        s.result(UpdateUsersTask(users, s.mainThread, s.executor), found.map { User(it.userId) })
        val stored = s.query { users.getAll() }.associateBy { it.userId }
        assertEquals("Greta Holm", stored[greta]?.name)
        // Boris allows posts and messages (1, 1), Greta neither (0, 0).
        assertEquals(listOf(1, 1, 0, 0), listOf(stored[boris]?.canPost, stored[boris]?.canMessage, stored[greta]?.canPost, stored[greta]?.canMessage))
        // Every user that was read gets a timeUpdate stamp.
        assertTrue(stored.values.all { it.timeUpdate > 0 })
    }

    @Test
    fun postsWithImageAndOnAFriendsWallShowOnTheWalls() {
        val image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // The pair is the image and the text; the post goes onto the user's own wall.
        assertTrue(s.result(MakeStatisticPostTask(s.mainThread, s.executor), image to "Statistics of Anna"))
        // Finds the post by its text on the user's own profile and checks that it carries an
        // image.
        val own = page("/profile.php").select("div.post").first { it.select(".message").text() == "Statistics of Anna" }
        assertFalse(own.select("img.picture").isEmpty())

        // The pair is the target profile's id as a string and the text of the post.
        assertTrue(s.result(MakePostTask(s.mainThread, s.executor), "$boris" to "Someone avowed something to you"))
        assertEquals("Someone avowed something to you", page("/profile.php?id=$boris").select("div.post .message").first().text())
        // a stranger's wall takes no post
        assertFalse(s.result(MakePostTask(s.mainThread, s.executor), "$greta" to "Hello"))
    }

    @Test
    fun avowalSentAsMessageShowsInTheThread() {
        // The last message of the thread with Boris must be the seed user's, with the text that
        // was sent.
        assertTrue(s.result(SendMessageTask(s.mainThread, s.executor), "$boris" to "You have a new avowal"))
        val last = page("/messages/read/?tid=$boris").select("div.message").last()
        assertEquals(FacebookServer.USER_ID.toString(), last.attr("data-from"))
        assertEquals("You have a new avowal", last.text())
    }

    @Test
    fun fakeAvowalsComeOncePerSectionFromFriends() {
        // Sections from the backend and friends from Facebook are stored first, since
        // GenerateFakeTask draws on both.
        val api = s.backendLogIn()
        val sections = SectionRepository(api, s.db.sectionDao(), AnswerRepository(s.db.answerDao()))
        s.query { sections.saveSections(api.sections.blockingFirst().data!!).blockingAwait() }
        val friends = FriendRepository(s.db.friendDao(), s.db.userDao())
        s.result(GetFriendsTask(UserRepository(s.db.userDao()), friends,
                code.data.database.friend.DeletedFriendRepository(s.db.deletedFriendDao(), s.db.userDao()), api, s.mainThread, s.executor), "")
        val answers = UserAnswerRepository(api, s.db.userAnswerDao())
        val fake = GenerateFakeTask(answers, sections, friends, api, s.mainThread, s.executor)

        val fakes = s.result(fake, "")
        // The fakes span three different sections.
        assertEquals(3, fakes.map { it.sectionId }.toSet().size)
        // Each fake is marked as such and comes from an id between Boris and 100004000000006, the
        // friend ids that JsoupTasksTest finds.
        assertTrue(fakes.all { it.fake == 1 && it.fromUserId!!.toLong() in (boris..100004000000006L) })
        // Every fake that is returned is also stored among the user answers.
        assertEquals(fakes.map { it.id }.toSet(), s.query { answers.getAllUserAnswers() }.map { it.id }.toSet())
        // A second run generates nothing.
        assertTrue(s.result(fake, "").isEmpty())
    }
}
