/*
 * Declares insert, delete, list and reactive count queries over guest rows scoped to an owner id,
 * plus a helper that fills in owner and time defaults from Preferences before running the count
 * query.
 */
package code.data.database.guest;

import code.utils.Preferences;

import io.reactivex.Flowable;

import java.util.List;

public interface GuestDao {

    static final class DefaultImpls {
        /**
         * Mask bit 1 swaps in the stored user id for owner and bit 2 swaps in the last visit time
         * for timeCreated, so mask 3 replaces both and mask 0 neither. A non-null handler throws.
         */
        public static Flowable getCountNewGuestsFlowable$default(GuestDao guestDao, long owner, long timeCreated, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCountNewGuestsFlowable");
            }
            if ((defaultMask & 1) != 0) {
                owner = Preferences.Companion.getUserId();
            }
            if ((defaultMask & 2) != 0) {
                timeCreated = Preferences.Companion.getLastVisitTime();
            }
            return guestDao.getCountNewGuestsFlowable(owner, timeCreated);
        }
    }

    void insertGuests(List<Guest> list);

    List<GuestWrapper> getGuests(long owner);

    List<GuestWrapper> getRecentGuests(long owner);

    Flowable<List<GuestWrapper>> getGuestsFlowable(long owner);

    Flowable<List<GuestWrapper>> getTopGuestsFlowable(long owner);

    void deleteGuests(long owner);

    Flowable<Integer> getCountNewGuestsFlowable(long owner, long timeCreated);

}
