package code.network.parser

import code.data.database.user.User
import code.model.FbUser

fun FbUser.toUser(): User {
    // A userId that is empty or not numeric gives uid 0.
    val userId = this.userId.toLongOrNull() ?: 0L
    return User(
            uid = userId,
            urlAvatar = avatar,
            fullName = name,
            sex = sex,
            birthday = birthday,
            online = online,
            urlPhotoBig = avatarBig,
            city = city,
            nick = nick,
            canPost = canPost,
            canMessage = canMessage
    )
}
