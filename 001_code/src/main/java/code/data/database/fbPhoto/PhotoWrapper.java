/*
 * Pairs one photo row with its attached user list; getFirstUser returns the list's first entry, or
 * null when the list is unset or empty.
 */
package code.data.database.fbPhoto;

import code.data.database.user.User;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PhotoWrapper {

    private Photo photo;

    private List<User> users;

    public final Photo getPhoto() {
        return photo;
    }

    public final void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public final void setUsers(List<User> users) {
        this.users = users;
    }

    public final User getFirstUser() {
        return users != null ? CollectionsKt.getOrNull(users, 0) : null;
    }
}
