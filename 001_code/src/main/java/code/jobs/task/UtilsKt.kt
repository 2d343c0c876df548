/*
 * Finds "guests" in the logged-in account's message threads and notifications, drops the ones
 * already stored, and saves the rest together with their users. Each getNewGuestsFrom* function
 * reads the saved guests, fetches raw items through Parser, and builds candidates with a private
 * make* builder. A candidate is kept only if it has a positive time and an id below
 * getIdThreshold(). excludeKnownGuests then removes stored ones, and saveGuests writes what is
 * left. Every guest built in one run carries the timestamp from loadCorrectTimeToSaveGuest.
 * Failures are logged and become false or an empty list instead of propagating.
 */
package code.jobs.task

import android.annotation.SuppressLint
import android.graphics.Bitmap
import code.data.database.guest.Guest
import code.data.database.guest.GuestRepository
import code.data.database.user.User
import code.data.database.user.UserRepository
import code.model.FbMessageFull
import code.model.FbNotification
import code.model.LoaderRequests
import code.network.parser.Parser
import code.network.parser.toUser
import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.TypeFrom
import code.utils.consts.getIdThreshold
import code.utils.consts.getTypeMap

/**
 * The parser's result is passed through and may be null. Any throwable, including one from
 * converting the bitmap to a stream, is logged and turned into false.
 */
fun makePostWithImage(TAG: String, image: Bitmap, text: String, load: LoaderRequests): Boolean? {
    return try {
        Parser.instance.makePostWithMedia(text, Tools.bitmapToInputStream(image), load)
    } catch (e: Throwable) {
        Tools.logCrash(TAG, "ERROR!!! makePostWithImage()", e)
        false
    }
}

/**
 * An empty guest table gives 0, so the first batch ever saved is stamped 0. Later batches get the
 * current time in milliseconds.
 */
fun loadCorrectTimeToSaveGuest(TAG: String, guestRepo: GuestRepository): Long {
    Tools.logI(TAG, "loadCorrectTimeToSaveGuest()")
    return if (guestRepo.getGuestsSorted().isNotEmpty()) {
        System.currentTimeMillis()
    } else {
        0L
    }
}

/**
 * Saved guests are read before the network fetch. If the read, the fetch or the filtering throws,
 * the error is logged and an empty list is returned.
 */
fun getNewGuestsFromMessages(TAG: String, guestRepo: GuestRepository, load: LoaderRequests, timeStampSaveGuest: Long): List<Guest> {

    var newGuestsFromMessages = listOf<Guest>()
    try {
        val savedGuests = guestRepo.getGuestsSorted()
        val allMessages = Parser.instance.getAllMessages(load)
        val guestsFromMessages = makeGuestsFromMessages(TAG, allMessages, timeStampSaveGuest)
        newGuestsFromMessages = excludeKnownGuests(guestsFromMessages, savedGuests)
        return newGuestsFromMessages
    } catch (e: Throwable) {
        Tools.logCrash(TAG, "ERROR!!! getNewGuestsFromMessages()", e)
    }
    return newGuestsFromMessages
}

/**
 * Works like the message variant, but the source is notifications. A null notification list from
 * the parser also ends in an empty result.
 */
fun getNewGuestsFromNotifications(TAG: String, guestRepo: GuestRepository, load: LoaderRequests, timeStampSaveGuest: Long): List<Guest> {
    var newGuestsFromNotifications = listOf<Guest>()
    try {
        val savedGuests = guestRepo.getGuestsSorted()
        val allNotifications = Parser.instance.getNotifications(load)
        val guestsFromNotifications = makeGuestsFromNotifications(allNotifications, timeStampSaveGuest)
        newGuestsFromNotifications = excludeKnownGuests(guestsFromNotifications, savedGuests)
        return newGuestsFromNotifications
    } catch (e: Throwable) {
        Tools.logCrash(TAG, "ERROR!!! getNewGuestsFromNotifications()", e)
    }
    return newGuestsFromNotifications
}

/**
 * The subscriptions from both inserts are not kept and their outcomes are only logged, so the
 * caller gets no signal if a write fails. The lint suppression covers that ignored result.
 */
@SuppressLint("CheckResult")
fun saveGuests(TAG: String, guestRepo: GuestRepository, userRepo: UserRepository, list: List<Guest>) {

    if (list.isNotEmpty()) {

        guestRepo
                .insertGuests(list)
                .subscribe({
                    Tools.logI(TAG, "SUCCESS saveGuests() guests")
                }, {
                    Tools.logE(TAG, "ERROR!!! saveGuests() guests", it)
                })


        // Guests without a user are skipped, including every guest that
        // makeGuestsFromNotifications builds, since it passes null.
        val usersForUpdate = list.mapNotNull { it.user }

        if (usersForUpdate.isNotEmpty()) {


            // Membership below is decided by User equality against the full stored list.
            val savedUsers = userRepo.getAll()

            // only users that are already stored get updated
            val filteredUsers = usersForUpdate.filter { savedUsers.contains(it) }

            userRepo
                    .insertUsers(filteredUsers)
                    .subscribe({
                        Tools.logI(TAG, "SUCCESS saveGuests() users")
                    }, {
                        Tools.logE(TAG, "ERROR!!! saveGuests() users", it)
                    })

        }
    }
 }

/**
 * Returns the users from new that need writing. A user whose userId is not in current is added
 * unchanged. A known user is merged with its stored copy and the merged value is added only if it
 * differs from that copy. Example: current holds id 5; new holds id 5 with no effective change and
 * id 7 → the result is just id 7. If current repeats an id, the later entry wins.
 */
fun filterUpdates(current: List<User>, new: List<User>): List<User> {
    Tools.logI("TaskUtils", "filterUpdates()")
    return HashMap<Long, User>().let { hashMap ->
        current.forEach { u -> hashMap[u.userId] = u }
        mutableListOf<User>().let { newList ->

            new.forEach { updated ->
                hashMap[updated.userId]?.let { old ->
                    old.mergeWith(updated).let { u ->
                        if (u != old) {
                            newList.add(u)
                        }
                    }
                } ?: newList.add(updated)
            }
            newList
        }
    }
}

/**
 * A message yields a guest only if the last sender is not the logged-in user, the message time
 * parses to a positive number, a sender exists with a nonzero id below the threshold, and the
 * sender has a non-empty name. Example: time "1500" and sender id "42" below the threshold give a
 * guest with id 1500 and user 42. A non-numeric time or id throws inside the try, so only that
 * message is skipped.
 */
private fun makeGuestsFromMessages(tag: String, messages: List<FbMessageFull>, timeStampSaveGuest: Long): List<Guest> {

    val inspectedGuests = mutableListOf<Guest?>()
    for (message in messages) {
        var newGuest: Guest? = null
        try {

            val user = message.lastMessageSender
            val idCrypt = message.messageTime.toLong()
            val uidL = user?.userId?.toLong() ?: 0L

            // Compared as strings, because the message holds the sender id as text.
            val isYouLastSender = Preferences.getUserId().toString() == message.lastMessageSenderId

            if (!isYouLastSender && idCrypt > 0L && user != null && uidL != 0L && uidL < getIdThreshold()) {

                if (user.name.isNotEmpty()) {
                    newGuest = Guest(
                        Preferences.getUserId(),  // ownerId
                        idCrypt,
                        TypeFrom.SEND_MESSAGE.code,
                        uidL,
                        timeStampSaveGuest,
                        user.toUser()
                    )
                }
            }

        } catch (e: Throwable) {
            Tools.logCrash(tag, "ERROR!!! makeGuestsFromMessages()", e)
        }

        if (newGuest != null) {
            inspectedGuests.add(newGuest)
        }
    }

    return inspectedGuests.filterNotNull()
}

/**
 * The notification's fullType must be a key in getTypeMap(); the mapped value becomes the guest's
 * typeFrom, and unknown types are skipped. toSet removes duplicates by Guest equality and keeps
 * the order of first occurrence.
 */
private fun makeGuestsFromNotifications(notifications: List<FbNotification>?, timeStampSaveGuest: Long): List<Guest> {

    val inspectedGuests = mutableListOf<Guest?>()
    if (notifications != null) {
        for (notification in notifications) {
            var newGuest: Guest? = null
            val typeIn = getTypeMap()[notification.fullType]
            if (typeIn != null) {
                val typeFull = typeIn
                if (notification.time > 0L && getFirstUid(notification) < getIdThreshold()) {
                    newGuest = Guest(
                        Preferences.getUserId(),  // ownerId
                        notification.time,  // timestamp
                        typeFull,  // typeFrom
                        getFirstUid(notification),
                        timeStampSaveGuest,
                        null
                    )
                }
            }
            if (newGuest != null) {
                inspectedGuests.add(newGuest)
            }
        }
    }
    return inspectedGuests.filterNotNull().toSet().toList()
}


/**
 * A guest is dropped when an equal Guest is already saved. The whole saved list is scanned for
 * each fresh guest.
 */
private fun excludeKnownGuests(fresher: List<Guest>, saved: List<Guest>): List<Guest> {
    return if (saved.isNotEmpty()) {
        fresher.filter { !saved.contains(it) }
    } else fresher

}

/**
 * The first user named by the notification, or 0 when it names none.
 */
fun getFirstUid(notification: FbNotification): Long = notification.uids.firstOrNull() ?: FbNotification.DEFAULT_LONG
