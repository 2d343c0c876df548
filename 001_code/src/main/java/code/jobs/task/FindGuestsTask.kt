package code.jobs.task

import code.data.database.guest.Guest
import code.data.database.guest.GuestRepository
import code.data.database.user.UserRepository
import code.network.api.Api
import code.utils.Tools
import java.util.concurrent.Executor

/**
 * Finds the account's guests: the last senders of its message threads and the authors of its
 * notifications, with the kind of visit each stands for. Guests already stored are left out; the new
 * ones are stored with the users they bring, and returned. The api is what FindGuestsTask_Factory
 * hands in; the search reads only Facebook.
 */
class FindGuestsTask(
        private val guestRepository: GuestRepository,
        private val userRepository: UserRepository,
        mainThread: MainThread,
        executor: Executor,
        @Suppress("UNUSED_PARAMETER") api: Api
) : JsoupTask<Boolean, List<Guest>>(mainThread, executor) {

    override val tag = "${super.tag} - ${FindGuestsTask::class.java.simpleName}"

    override fun doInBackground(params: Boolean): List<Guest> {
        Tools.log(tag, "process($params)")
        val timeStampSaveGuest = loadCorrectTimeToSaveGuest(tag, guestRepository)
        val newGuests = getNewGuestsFromMessages(tag, guestRepository, this, timeStampSaveGuest) +
                getNewGuestsFromNotifications(tag, guestRepository, this, timeStampSaveGuest)
        saveGuests(tag, guestRepository, userRepository, newGuests)
        return newGuests
    }
}
