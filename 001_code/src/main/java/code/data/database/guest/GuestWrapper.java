/*
 * Holds one guest row with the users list and optional group count that the DAO attaches;
 * getFirstUser gives the first user, or null when the list is unset or empty.
 */
package code.data.database.guest;

import code.data.database.user.User;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GuestWrapper {

    private Guest guest;
    private List<User> users;
    private Integer count;

    public final Guest getGuest() {
        return this.guest;
    }

    public final void setGuest(Guest guest) {
        this.guest = guest;
    }

    public final void setUsers(List<User> users) {
        this.users = users;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final User getFirstUser() {
        List<User> list = this.users;
        return list != null ? CollectionsKt.getOrNull(list, 0) : null;
    }
}
