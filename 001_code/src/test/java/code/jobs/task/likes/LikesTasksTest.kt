package code.jobs.task.likes

import code.StandIns
import code.data.adapters.base.AdapterItem
import code.data.adapters.order.photo.PhotoItemInfoForbidden
import code.data.database.fbPhoto.Photo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The likes tasks as the likes screens run them, against the Facebook stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LikesTasksTest {

    private lateinit var s: StandIns

    @Before
    fun setUp() {
        s = StandIns().logIn()
    }

    @After
    fun tearDown() = s.stop()

    @Test
    fun likeOfAnOrderShowsOnItsObject() {
        val url = "https://mbasic.facebook.com/200003"
        // A first like succeeds with code 0. Repeating it on the same URL gives error 6 and an
        // unknown object gives 5. After the cookies are replaced by an empty map, a like gives 7.
        val event = s.result(SetLikeTask(s.mainThread, s.executor), url)
        assertEquals(0, event.code)
        val photo = s.result(GetLinkTask(s.mainThread, s.executor), url) as Photo
        assertEquals(1, photo.likesCounter)
        assertEquals(6, s.result(SetLikeTask(s.mainThread, s.executor), url).errorCode)
        assertEquals(5, s.result(SetLikeTask(s.mainThread, s.executor), "https://mbasic.facebook.com/999").errorCode)
        s.keepCookies(mapOf())
        assertEquals(7, s.result(SetLikeTask(s.mainThread, s.executor), "https://mbasic.facebook.com/200005").errorCode)
    }

    @Test
    fun albumsAreListedAndTheirPhotosPaged() {
        val albums = s.result(GetAlbumsTask(s.mainThread, s.executor), 0)
        assertEquals(listOf("Uploads", "Profile pictures"), albums.map { it.name })
        val task = GetPhotosByAlbumTask(s.mainThread, s.executor)
        // The same task instance serves page 2 after setTarget. Pages 1 and 2 of the uploads album
        // hold 5 and 3 photos, 8 distinct ids in all, and only one of them is forbidden.
        val first = s.result(task.setTarget(albums[0].albumId), 1)
        val second = s.result(task, 2)
        assertEquals(listOf(5, 3), listOf(first.list.size, second.list.size))
        // The newest photo is friends-only: shown, but not to be ordered.
        assertTrue(first.list[0] is PhotoItemInfoForbidden)
        assertEquals(1, (first.list + second.list).count { it is PhotoItemInfoForbidden })
        val photos = (first.list + second.list).map { (it as AdapterItem<*, *>).model as Photo }
        assertEquals(8, photos.map { it.id }.distinct().size)
        // The placeholder album before a choice is the uploads album.
        assertEquals(first.list, s.result(task.setTarget("loadingAlbum"), 1).list)
        // The second album, Profile pictures, yields an empty first page.
        assertTrue(s.result(task.setTarget(albums[1].albumId), 1).list.isEmpty())
    }

    @Test
    fun privatePhotoIsMadePublicThroughItsAudienceLink() {
        val photos = s.result(GetPhotosByAlbumTask(s.mainThread, s.executor).setTarget("loadingAlbum"), 1).list
        val private = (photos[0] as AdapterItem<*, *>).model as Photo
        // The photo's own link is rewritten to the www host, as a pasted link would be. The
        // resolved object stays unorderable until ChangePrivateTask applies the audience link that
        // CheckCanChangeAccessTask found, and it keeps the same id afterwards.
        val pasted = s.result(GetLinkTask(s.mainThread, s.executor), private.link.replace("m.facebook", "www.facebook"))!!
        assertFalse(pasted.isOrderable())
        val (changeUrl, item) = s.result(CheckCanChangeAccessTask(s.mainThread, s.executor), pasted)
        assertNotNull(changeUrl)
        val changed = s.result(ChangePrivateTask(s.mainThread, s.executor), arrayOf(changeUrl!!, item.link))
        assertTrue(changed.isOrderable())
        assertEquals(private.id, changed.id)
        // Another user's object offers no audience link.
        val other = s.result(GetLinkTask(s.mainThread, s.executor), "https://m.facebook.com/200001")!!
        assertEquals(null, s.result(CheckCanChangeAccessTask(s.mainThread, s.executor), other).first)
    }
}
