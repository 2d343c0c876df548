/*
 * Access to per-owner ban records in baned_users, plus a lookup of the matching User rows by id.
 */
package code.data.database.baned;

import code.data.database.user.User;
import code.utils.Preferences;

import java.util.List;

public interface BanedUserDao {

    void insert(BanedUser user);

    /**
     * Removes the record for userId under ownerId; the DefaultImpls bridge can supply the current
     * user's id as ownerId.
     */
    void deleteByUserId(long userId, long ownerId);

    List<BanedUser> findByOwnerId(long ownerId);

    /**
     * Returns the stored users whose ids are in the array.
     */
    List<User> findUsersByIds(long[] ids);

    final class DefaultImpls {

        // Default-argument bridge: ownerId falls back to the current user's id when bit 2 of the mask is set.
        public static void deleteByUserId(BanedUserDao $instance, final long userId, final long ownerId, final int ownerId$default, final Object sMethod) {
            // A non-null sMethod marks a super call, and the bridge rejects super calls.
            if (sMethod != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteByUserId");
            else
                $instance.deleteByUserId(userId, (ownerId$default & 2) != 0 ? Preferences.Companion.getUserId() : ownerId);
        }
    }

}
