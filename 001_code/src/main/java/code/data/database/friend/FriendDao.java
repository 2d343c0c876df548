/*
 * Declares friend-row storage per owner: bulk insert, clearing, and observed or one-shot reads
 * with users.
 */
package code.data.database.friend;

import io.reactivex.Flowable;

import java.util.List;

public interface FriendDao {

    void insertAll(List<Friend> deletedFriends);

    void deleteByOwner(long owner);

    Flowable<List<FriendWrapper>> observeFriends(long owner);

    List<FriendWrapper> getFriends(long owner);
}
