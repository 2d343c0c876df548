/*
 * Tallies statistics over a list of posts, videos or photos. Every item raises the total, and
 * likes, comments and shares add up for all three kinds. Posts are also split into own or guest by
 * comparing their owner with the stored user id, and they add attachment and repost counts. Items
 * of any other type raise only the total.
 */
package code.data

import code.data.database.fbPhoto.Photo
import code.data.database.fbPost.Post
import code.data.database.fbVideo.Video
import code.utils.Preferences

data class StatCounter<T>(
  var allCounter: Int = 0,
  var ownPostsCounter: Int = 0,
  var guestPostsCounter: Int = 0,
  var ownRepostsCounter: Int = 0,
  var attachmentCounter: Int = 0,
  var likesCounter: Int = 0,
  var commentsCounter: Int = 0,
  var sharesCounter: Int = 0) {

  /**
   * Adds onto this instance's counters, so a second call accumulates, and returns a new copy of
   * the totals.
   */
  fun count(list: List<T>): StatCounter<T> {
    for (item in list) {
      allCounter++

      when (item) {
        is Post -> {
          if (Preferences.getUserId() == item.ownerPost) {
            ownPostsCounter++

            if (item.parentId != 0L) {
              // A nonzero parentId marks an own post as a repost; guest posts are never counted as
              // reposts.
              ownRepostsCounter++
            }
          } else {
            guestPostsCounter++
          }
          attachmentCounter += item.attachmentsCounter

          sharesCounter += item.sharesCounter
          likesCounter += item.likesCounter
          commentsCounter += item.commentsCounter
        }
        is Video -> {
          sharesCounter += item.sharesCounter
          likesCounter += item.likesCounter
          commentsCounter += item.commentsCounter
        }
        is Photo -> {
          sharesCounter += item.sharesCounter
          likesCounter += item.likesCounter
          commentsCounter += item.commentsCounter
        }
      }
    }
    return StatCounter(allCounter, ownPostsCounter, guestPostsCounter,
        ownRepostsCounter, attachmentCounter, likesCounter, commentsCounter, sharesCounter)
  }
}
