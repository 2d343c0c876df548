/*
 * Pairs one friend row with the users sharing its user id, filled by the DAO; getFirstUser returns
 * the first of them.
 */
package code.data.database.friend;

import code.data.database.user.User;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FriendWrapper {

    private Friend friend;

    private List<User> users;

    public final void setFriend(Friend friend) {
        this.friend = friend;
    }

    public final void setUsers(List<User> users) {
        this.users = users;
    }

    public final User getFirstUser() {
        List<User> users = this.users;
        // Yields null if no list was attached, because fb_id was NULL, or if the list is still
        // empty because no users row matched.
        return users != null ? CollectionsKt.getOrNull(users, 0) : null;
    }
}
