/*
 * Holds an owner id, user id and time, each defaulting to 0.
 */
package code.data.database.baned

data class BanedUser(
    var ownerId: Long = 0L,

    var userId: Long = 0L,

    var time: Long = 0L
)
