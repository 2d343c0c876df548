/*
 * Maps an FbUser to a database User, copying its profile fields one by one.
 */
package code.network.parser

import code.data.database.user.User
import code.model.FbUser

fun FbUser.toUser(): User {
    // A userId that is empty or not numeric gives userId 0.
    val userId = this.userId.toLongOrNull() ?: 0L
    // Fields are passed by name, so User's parameter order does not matter here.
    return User(
            userId = userId,
            avatar = avatar,
            name = name,
            sex = sex,
            birthday = birthday,
            online = online,
            avatarBig = avatarBig,
            city = city,
            nick = nick,
            canPost = canPost,
            canMessage = canMessage
    )
}
