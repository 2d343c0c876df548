/*
 * Checks that LogoutTask empties every account table it is given. One row per table is inserted
 * with raw SQL under account id 42, and the six-row total is confirmed. The task then runs with 42
 * and must report true, after which the total must be zero.
 */
package code.jobs.task

import code.StandIns
import code.data.database.fbPhoto.PhotoRepository
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.VideoRepository
import code.data.database.friend.DeletedFriendRepository
import code.data.database.friend.FriendRepository
import code.data.database.guest.GuestRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Logout as Tools.logoutNew runs it: every table of the account is wiped.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutTaskTest {

    private lateinit var s: StandIns

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() = s.stop()

    @Test
    fun logoutLeavesNoRowsOfTheAccount() {
        // Each value list binds 42 through its leading placeholder, and the rest only fill that
        // table's remaining columns. The INSERT names no columns, so a column added to or removed
        // from any of these tables needs its list changed.
        val rows = mapOf("fb_post" to "?,1,1,0,0,'',0,'','','','','',0,0,0,0", "fb_video" to "?,1,1,0,'','','','','','',0,0,0,0,0",
                "fb_photo" to "?,1,1,0,'','','','','','',0,0,0,0", "guests" to "?,0,0,1,0", "friends" to "?,1", "deleted_friends" to "?,1")
        val sql = s.db.openHelper.writableDatabase
        // Sums one COUNT(*) per key of rows inside s.query, so the same lambda measures the tables
        // before and after the task.
        val count = { s.query { rows.keys.sumBy { table -> sql.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) } } } }
        rows.forEach { (table, values) -> sql.execSQL("INSERT INTO $table VALUES ($values)", arrayOf(42L)) }
        assertEquals(6, count())
        val task = LogoutTask(PostRepository(s.db.postDao()), VideoRepository(s.db.videoDao()), PhotoRepository(s.db.photoDao()),
                GuestRepository(s.db.guestDao()), FriendRepository(s.db.friendDao(), s.db.userDao()),
                DeletedFriendRepository(s.db.deletedFriendDao(), s.db.userDao()), s.mainThread, s.executor)

        assertTrue(s.result(task, 42L))

        assertEquals(0, count())
    }
}
