/*
 * Wraps GuestDao so callers query guests by owner, defaulting to the id from Preferences. Rows
 * come back as wrappers; each wrapper's firstUser is copied into its guest before the guest is
 * returned.
 */
package code.data.database.guest

import code.utils.Preferences

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable

class GuestRepository(private val guestDao: GuestDao) {

    /**
     * fromCallable defers the database read until subscription, so it runs on whatever scheduler
     * the subscriber picks.
     */
    fun loadGuestsFromBase(): Observable<List<Guest>> = Observable.fromCallable { getGuestsFromBase() }

    fun getGuestsFromBase(ownerId: Long = Preferences.getUserId()): List<Guest> = ArrayList<Guest>().also { collection ->
        guestDao.getGuests(ownerId).forEach { guestWrapper ->
            guestWrapper.guest?.user = guestWrapper.firstUser
            // Wrappers whose guest is null are skipped, so the result may be shorter than the DAO
            // list.
            guestWrapper.guest?.let { collection.add(it) }
        }
    }

    fun getGuestsSorted(ownerId: Long = Preferences.getUserId()): List<Guest> = ArrayList<Guest>().also { collection ->
        guestDao.getRecentGuests(ownerId).forEach { guestWrapper ->
            guestWrapper.guest?.user = guestWrapper.firstUser
            guestWrapper.guest?.let { collection.add(it) }
        }
    }

    fun observeFans(ownerId: Long = Preferences.getUserId()): Flowable<List<GuestWrapper>> = guestDao.getTopGuestsFlowable(ownerId)

    fun observeGuests(ownerId: Long = Preferences.getUserId()): Flowable<List<GuestWrapper>> = guestDao.getGuestsFlowable(ownerId)

    /**
     * Both the owner id and the last visit time are read once, when this method is called.
     */
    fun getGuestsCount(): Flowable<Int> = guestDao.getCountNewGuestsFlowable(Preferences.getUserId(), Preferences.getLastVisitTime())

    fun insertGuests(newGuests: List<Guest>): Completable = Completable.fromAction { guestDao.insertGuests(newGuests) }

    fun deleteGuests(ownerId: Long = Preferences.getUserId()) {
        guestDao.deleteGuests(ownerId)
    }
}
