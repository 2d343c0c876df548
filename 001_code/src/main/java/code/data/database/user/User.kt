package code.data.database.user

import code.utils.Preferences

data class User(
    var userId: Long = 0,
    var name: String? = "",
    var avatar: String? = "",
    var sex: Int = 0,
    var birthday: String? = "",
    var online: Int? = 0,
    var avatarBig: String? = "",
    var city: String? = "",
    var nick: String? = "",
    var hasPostOnWall: Int? = -1,
    var inApp: Int? = -1,
    var canPost: Int? = -1,
    var canMessage: Int? = -1,
    var rating: Int? = 0,
    var timeUpdate: Long = 0
) {
    fun getSafeName() = name ?: ""

    /**
     * Слияние юзера в базе и загруженного, при этом подменяем только не пустые значения из загруженных
     */
    fun mergeWith(new: User): User {
        // This works on a copy, so the receiver is never changed. Blank strings, sex 0, null and
        // -1 mean unknown and never overwrite. Rating is always kept from the receiver.
        val result = this.copy()
        if (!new.name.isNullOrBlank()) result.name = new.name
        if (!new.avatar.isNullOrBlank()) result.avatar = new.avatar
        if (new.sex != 0) result.sex = new.sex
        if (!new.birthday.isNullOrBlank()) result.birthday = new.birthday
        if (new.online != null) result.online = new.online
        if (!new.avatarBig.isNullOrBlank()) result.avatarBig = new.avatarBig
        if (!new.city.isNullOrBlank()) result.city = new.city
        if (!new.nick.isNullOrBlank()) result.nick = new.nick
        if (new.hasPostOnWall != null && new.hasPostOnWall != -1) result.hasPostOnWall = new.hasPostOnWall
        if (new.inApp != null && new.inApp != -1) result.inApp = new.inApp
        if (new.canPost != null && new.canPost != -1) result.canPost = new.canPost
        if (new.canMessage != null && new.canMessage != -1) result.canMessage = new.canMessage
        if (new.timeUpdate != 0L) result.timeUpdate = new.timeUpdate
        return result
    }

    fun isIncomplete() =
            name.isNullOrBlank() ||
                    avatar.isNullOrBlank() ||
                    canPost == null || canPost == -1 ||
                    canMessage == null || canMessage == -1

    /**
     * Because the check is isNullOrEmpty, a whitespace-only avatarBig still wins. If both are null
     * the result is "".
     */
    fun getPreferredAvatar() =
            if (avatarBig.isNullOrEmpty()) avatar ?: ""
            else avatarBig ?: avatar ?: ""

    /**
     * Рассчитываем рейтинг юзера
     */
    fun calculateRating(): User {
        // Текущий пол
        val currentSex = Preferences.getCurrentSex()
        // Null flags fall to the else branches. Example: online 1, other sex, hasPostOnWall 0,
        // inApp 1, canPost 1 and canMessage 1 give 40+30+40+10+70+70 = 260. The range is -190 to
        // 260.
        var rating = 0

        // сейчас онлайн - 40
        if (online != null && online == 1) {
            rating += 40
        }
        // пол прочерк - 10, иначе разный пол - 30 (они с другим полом), или 0 (так как пол одинаковый)
        rating += when (sex) {
            0 -> 10       // unknown
            // Sex 0 is matched first, so it scores 10 even when the current sex is also 0.
            currentSex -> 0       // Одинаковый пол
            else -> 30       // разный пол
        }
        // есть пост на стене 40, ошибка 214 -40
        rating += when (hasPostOnWall) {
            -1 -> 0
            0 -> 40
            else -> -40
        }
        // не установлено приложение ??? -10, установлено приложение 10
        rating += when (inApp) {
            -1 -> 0
            0 -> -10
            else -> 10
        }
        // можно постить -70, иначе 70
        rating += when (canPost) {
            -1 -> 0
            0 -> -70
            else -> 70
        }
        // можно сообщение программно -70, иначе 70
        rating += when (canMessage) {
            -1 -> 0
            0 -> -70
            else -> 70
        }
        // устанавливаем он в return
        this.rating = rating
        // This mutates and returns this rather than a copy.
        return this
    }
}
