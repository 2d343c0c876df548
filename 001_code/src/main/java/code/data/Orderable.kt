package code.data

/**
 * Something a like or follower order can be made for: a photo, a video, a post or a profile.
 */
interface Orderable {
  val id: Long
  val picture: String
  val message: String
  val link: String
  val ownerId: Long
  val contentType: ContentType
  val datePostedText: String
  val type: Int

  /** Type 0 (public) is what an order can be made for. */
  fun isOrderable(): Boolean = type == 0
}
