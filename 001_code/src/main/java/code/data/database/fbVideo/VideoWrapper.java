/*
 * Holds one video row together with the user list loaded for its owner_video, and exposes only the
 * first of those users.
 */
package code.data.database.fbVideo;

import code.data.database.user.User;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VideoWrapper {

    private Video video;

    private List<User> users;

    public final Video getVideo() {
        return video;
    }

    public final void setVideo(Video video) {
        this.video = video;
    }

    public final void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Returns null when no list was set or the list is empty, and element 0 otherwise. A list set
     * by the DAO may be shared with other wrappers.
     */
    public final User getFirstUser() {
        return users != null ? CollectionsKt.getOrNull(users, 0) : null;
    }
}
