/*
 * Pairs one post with the user list loaded for its owner_post; getFirstUser returns that list's
 * first entry, or null when the list is unset or empty.
 */
package code.data.database.fbPost;

import code.data.database.user.User;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PostWrapper {

    private Post post;

    private List<User> users;

    public final Post getPost() {
        return this.post;
    }

    public final void setPost(Post post) {
        this.post = post;
    }

    public final void setUsers(List<User> users) {
        this.users = users;
    }

    public final User getFirstUser() {
        return this.users != null ? CollectionsKt.getOrNull(users, 0) : null;
    }
}
