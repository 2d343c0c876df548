/*
 * Deletes one account's stored data by id. The repositories are called one after another on the
 * task's executor, and the task returns true once all of them have returned.
 */
package code.jobs.task

import code.data.database.fbPhoto.PhotoRepository
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.VideoRepository
import code.data.database.friend.DeletedFriendRepository
import code.data.database.friend.FriendRepository
import code.data.database.guest.GuestRepository
import code.utils.Tools
import java.util.concurrent.Executor

/**
 * Wipes the local data of the account that logs out (the param is its id): posts, videos,
 * photos, guests, friends and deleted friends.
 */
class LogoutTask(
        private val postRepository: PostRepository,
        private val videoRepository: VideoRepository,
        private val photoRepository: PhotoRepository,
        private val guestRepository: GuestRepository,
        private val friendRepository: FriendRepository,
        private val deletedFriendRepository: DeletedFriendRepository,
        mainThread: MainThread,
        executor: Executor
) : JsoupTask<Long, Boolean>(mainThread, executor) {

    override val tag = "${super.tag} - ${LogoutTask::class.java.simpleName}"

    /**
     * The deletes run in order with no rollback; if one throws, the repositories after it are
     * never called and their rows for this id remain.
     */
    override fun doInBackground(params: Long): Boolean {
        Tools.log(tag, "process($params)")
        postRepository.deletePosts(params)
        videoRepository.deleteVideos(params)
        photoRepository.deletePhotos(params)
        guestRepository.deleteGuests(params)
        friendRepository.deleteFriends(params)
        deletedFriendRepository.deleteDeletedFriends(params)
        // True is the only value this can return, so a failure shows up only as the thrown error.
        return true
    }
}
