/*
 * Declares how deleted-friend rows are inserted, cleared per owner, and observed together with
 * their users.
 */
package code.data.database.friend;

import io.reactivex.Flowable;

import java.util.List;

public interface DeletedFriendDao {

    void insertAll(List<DeletedFriend> deletedFriends);

    void deleteByOwner(long owner);

    Flowable<List<DeletedFriendWrapper>> observeDeletedFriends(long owner);
}
