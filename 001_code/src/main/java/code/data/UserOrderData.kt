/*
 * Immutable Orderable record for user data. Only link and ownerId must be given; the rest default
 * to zero, empty text or ContentType.USER_DATA.
 */
package code.data

data class UserOrderData(override val id: Long = 0L,
                         override val picture: String = "",
                         override val message: String = "",
                         override val link: String,
                         override val ownerId: Long,
                         override val contentType: ContentType = ContentType.USER_DATA,
                         override val datePostedText: String = "",
                         override val type: Int = 0): Orderable
