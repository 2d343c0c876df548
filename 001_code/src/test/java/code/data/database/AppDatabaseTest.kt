/*
 * Runs the repositories and DAOs on an in-memory Room database that has MIGRATION_1_2 registered,
 * after setUp saves owner 1 as the logged-in user and inserts users 10 Ann, 11 Bob and 12 Cid.
 * Each test writes rows for owner 1 and for another owner 2, then checks that the reads keep owner
 * 1's rows, join them with their users and order them. The last test builds a database file, cuts
 * it back to version 1 with plain SQL, and reopens it through the migration.
 */
package code.data.database

import android.arch.persistence.room.Room
import code.data.FbLoginData
import code.data.database.baned.BanedUser
import code.data.database.fbPhoto.Photo
import code.data.database.fbPhoto.PhotoRepository
import code.data.database.fbPost.Post
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.Video
import code.data.database.fbVideo.VideoRepository
import code.data.database.friend.DeletedFriend
import code.data.database.friend.DeletedFriendRepository
import code.data.database.friend.Friend
import code.data.database.friend.FriendRepository
import code.data.database.guest.Guest
import code.data.database.guest.GuestRepository
import code.data.database.user.User
import code.data.database.userAnswer.UserAnswer
import code.utils.Preferences
import code.utils.Res
import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The queries the jobs rest on, run by Room on the checked-in schema, for the logged-in owner 1.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * A new database for each test, closed in tearDown, so no rows carry over between tests.
     */
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // Res is built on the application, as StandIns also does, before any repository runs.
        Res(RuntimeEnvironment.getApplication())
        // After this call Preferences.getUserId is expected to return 1, the owner that the
        // repository reads and dao.getAll below filter by.
        Preferences.saveFbLoginData(FbLoginData("1", "Me", ""))
        // allowMainThreadQueries lets the tests call the blocking DAO methods directly on the test
        // thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
                .addMigrations(MIGRATION_1_2).allowMainThreadQueries().build()
        db.userDao().insertAll(listOf(User(userId = 10, name = "Ann"), User(userId = 11, name = "Bob"), User(userId = 12, name = "Cid")))
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun guestsAndFansLeaveOutBannedUsers() {
        val guests = GuestRepository(db.guestDao())
        // Owner 1 gets visits at times 100, 200, 300 and 400, by users 10, 11, 11 and 12; the
        // visit at 500 is owner 2's.
        guests.insertGuests(listOf(Guest(1, 100, 0, 10, 50, null), Guest(1, 200, 0, 11, 50, null),
                Guest(1, 300, 0, 11, 150, null), Guest(1, 400, 0, 12, 150, null), Guest(2, 500, 0, 10, 150, null)))
                .blockingAwait()
        // Banning user 12 for owner 1 is expected to drop the visit at 400 from every guest read
        // below.
        db.banedUserDao().insert(BanedUser(1, 12, 0))

        // Newest visit first and joined with the user's name; 400 is missing because of the ban,
        // and 500 because it is owner 2's.
        assertEquals(listOf(300L to "Bob", 200L to "Bob", 100L to "Ann"), guests.getGuestsFromBase().map { it.time to it.user?.name })
        // One entry per user: Bob, who has two visits, comes before Ann, who has one.
        assertEquals(listOf(11L, 10L), guests.observeFans().blockingFirst().map { it.guest!!.userId })
        assertEquals(1, db.guestDao().getCountNewGuestsFlowable(1, 100).blockingFirst())
        // findUsersByIds reads users by id; asking for 10 returns only Ann.
        assertEquals(listOf("Ann"), db.banedUserDao().findUsersByIds(longArrayOf(10)).map { it.name })
    }

    @Test
    fun friendsAndDeletedFriendsAreJoinedWithTheirUsers() {
        val friends = FriendRepository(db.friendDao(), db.userDao())
        // Friend(2, 12) belongs to owner 2, so owner 1's friends are Ann and Bob; they are
        // compared as a set because no order is asserted.
        friends.insertFriends(listOf(Friend(1, 10), Friend(1, 11), Friend(2, 12))).blockingAwait()
        val deleted = DeletedFriendRepository(db.deletedFriendDao(), db.userDao())
        // Deleted friend 12 of owner 1 is joined to Cid, although Cid is a friend of owner 2 only,
        // so the join goes to the users table.
        deleted.insertDeletedFriends(listOf(DeletedFriend(1, 12))).blockingAwait()

        assertEquals(setOf("Ann", "Bob"), friends.getFriendsFromBase().map { it.name }.toSet())
        assertEquals(listOf("Cid"), deleted.getDeletedFriends().blockingFirst().map { it.firstUser?.name })
    }

    @Test
    fun unansweredAvowalsAreCountedAndOpenedOnesStayListed() {
        val dao = db.userAnswerDao()
        // Two answers still unopened (open = 0) and two opened ones that differ only in
        // openedInSession, 1 against 9.
        dao.insertAll(listOf(UserAnswer(id = 1, open = 0), UserAnswer(id = 2, open = 0),
                UserAnswer(id = 3, open = 1, openedInSession = 1), UserAnswer(id = 4, open = 1, openedInSession = 9)))

        // getCount counts only the two answers with open = 0.
        assertEquals(2, dao.getCount().blockingFirst())
        // Answer 3 stays listed and answer 4 does not; since openedInSession is the only field in
        // which they differ, that value decides whether an opened answer is kept.
        assertEquals(setOf(1, 2, 3), dao.getAll(Preferences.getUserId()).map { it.id }.toSet())
    }

    @Test
    fun postsPhotosAndVideosAreKeptPerOwner() {
        val posts = PostRepository(db.postDao())
        // Owner 1 posts at dates 5 and 9 by users 10 and 11; post 3 belongs to owner 2.
        posts.insertPosts(listOf(Post(owner = 1, ownerPost = 10, id = 1, datePosted = 5, user = null),
                Post(owner = 1, ownerPost = 11, id = 2, datePosted = 9, user = null),
                Post(owner = 2, ownerPost = 10, id = 3, user = null))).blockingAwait()
        val photos = PhotoRepository(db.photoDao())
        photos.insertPhotos(listOf(Photo(1, 10, 4, 0, "", 0, "", "", "", "", "", 0, 0, 0, 0, null),
                Photo(2, 10, 5, 0, "", 0, "", "", "", "", "", 0, 0, 0, 0, null))).blockingAwait()
        val videos = VideoRepository(db.videoDao())
        videos.insertVideos(listOf(Video(2, 11, 6, 0, "", 0, "", "", "", "", "", 0, 0, 0, 0, 0, null))).blockingAwait()

        // Newest date first: post 2 (date 9, Bob) before post 1 (date 5, Ann).
        assertEquals(listOf(2L to "Bob", 1L to "Ann"), posts.getPostWrappers().blockingFirst().map { it.post!!.id to it.firstUser?.name })
        assertEquals(2L, posts.countAllPosts().blockingFirst())
        // Only photo 4 is owner 1's; photo 5 belongs to owner 2.
        assertEquals(1L, photos.countAllPhotos().blockingFirst())
        assertEquals(listOf(4L), photos.getPhotoWrappers().blockingFirst().map { it.photo!!.id })
        // The only video is owner 2's, so owner 1 counts none, while getVideos(2) reads it for
        // that owner and joins user 11.
        assertEquals(0L, videos.countVideos().blockingFirst())
        assertEquals(listOf("Bob"), videos.getVideos(2).blockingFirst().map { it.firstUser?.name })
    }

    @Test
    fun versionOneDatabaseIsMigratedWithItsRows() {
        val context = RuntimeEnvironment.getApplication()
        // Version 1 is version 2 without what MIGRATION_1_2 adds.
        Room.databaseBuilder(context, AppDatabase::class.java, "v1.db").build().apply { openHelper.writableDatabase; close() }
        SQLiteDatabase.openDatabase(context.getDatabasePath("v1.db").path, null, SQLiteDatabase.OPEN_READWRITE).apply {
            // Removes what the migration adds back: the type columns, likeUrl and the
            // deleted_friends table.
            execSQL("ALTER TABLE fb_photo DROP COLUMN type")
            execSQL("ALTER TABLE fb_video DROP COLUMN type")
            execSQL("ALTER TABLE fb_post DROP COLUMN likeUrl")
            execSQL("DROP TABLE deleted_friends")
            // A post row that fills every version 1 column, which the migration must carry over.
            execSQL("INSERT INTO fb_post (owner, owner_post, id, parent_id, date_posted, date_posted_text, type, link, picture, message, link_content, attachments_counter, shares_counter, likes_counter, comments_counter) VALUES (1, 10, 7, 0, 0, '', 0, '', '', '', '', 0, 0, 0, 0)")
            // With the file's version set to 1, Room runs MIGRATION_1_2 on the next open.
            version = 1
            close()
        }

        val migrated = Room.databaseBuilder(context, AppDatabase::class.java, "v1.db").addMigrations(MIGRATION_1_2).allowMainThreadQueries().build()
        // The old row comes back with likeUrl as "", the value the migrated row is expected to
        // get.
        assertEquals(listOf(7L to ""), migrated.postDao().getPostsByOwner(1).blockingFirst().map { it.post!!.id to it.post!!.likeUrl })
        // Writing into and reading from deleted_friends shows that the migration created that
        // table.
        migrated.deletedFriendDao().insertAll(listOf(DeletedFriend(1, 11)))
        assertTrue(migrated.deletedFriendDao().observeDeletedFriends(1).blockingFirst().isNotEmpty())
        migrated.close()
    }
}
