/*
 * Translates event type strings into numeric TypeFrom codes through one map, built once when the
 * class initializes and shared by all callers.
 */
package code.utils.consts;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class GuestTypeKt {

    /**
     * Keys must match exactly, including the single space inside entries such as "feed_comment
     * owner_of_target"; a lookup of any unlisted string returns null, so callers need a fallback.
     * Building the map calls getCode() on each TypeFrom constant, so TypeFrom initializes first.
     */
    private static final Map<String, Integer> typeMap
            = MapsKt.mapOf(
            TuplesKt.to("feedback_reaction_generic photo", TypeFrom.LIKE_PHOTO.getCode()),
            TuplesKt.to("feedback_reaction_generic photo_album", TypeFrom.LIKE_PHOTO_ALBUM.getCode()),
            TuplesKt.to("feedback_reaction_generic video", TypeFrom.LIKE_VIDEO.getCode()),
            TuplesKt.to("feedback_reaction_generic directed_post", TypeFrom.LIKE_POST.getCode()),
            TuplesKt.to("feedback_reaction_generic status", TypeFrom.LIKE_POST_SHARE.getCode()),
            TuplesKt.to("feed_comment owner_of_target", TypeFrom.COMMENT_ON_POST.getCode()),
            TuplesKt.to("photo_comment owner_of_target", TypeFrom.COMMENT_ON_PHOTO.getCode()),
            TuplesKt.to("video_comment owner_of_target", TypeFrom.COMMENT_ON_VIDEO.getCode()),
            TuplesKt.to("wall", TypeFrom.MAKE_POST.getCode()),
            TuplesKt.to("stale_friend_confirm", TypeFrom.NEW_FRIEND.getCode()),

            TuplesKt.to("tagged_with_story", TypeFrom.TAGGED_ON_STORY.getCode()),
            TuplesKt.to("photo_tag", TypeFrom.TAGGED_ON_PHOTO.getCode()),
            TuplesKt.to("photo_tagged_by_non_owner", TypeFrom.TAGGED_ON_MY_PHOTO_NOT_ME.getCode()),
            TuplesKt.to("page_invite", TypeFrom.PAGE_INVITE_LIKE.getCode()),
            TuplesKt.to("friend_request_reminder_async", TypeFrom.REQUEST_FRIEND.getCode()),
            TuplesKt.to("story_reshare", TypeFrom.SHARE_YOUR_STORY.getCode()),
            TuplesKt.to("group_invited_to_group", TypeFrom.INVITE_TO_GROUP.getCode()),

            TuplesKt.to("share_wall_create", TypeFrom.SHARE_WALL_CREATE.getCode()),
            TuplesKt.to("follow_profile", TypeFrom.FOLLOWED_YOU.getCode()),
            TuplesKt.to("comment_mention", TypeFrom.COMMENT_MENTION.getCode()),
            TuplesKt.to("shared_priv_with_me", TypeFrom.SHARED_POST_TO_YOU.getCode()),
            TuplesKt.to("photo_album_comment", TypeFrom.COMMENT_ON_PHOTO_ALBUM.getCode())
    );

    /**
     * Returns the same map on every call; get() yields the Integer code or null.
     */
    public static final Map<String, Integer> getTypeMap() {
        return typeMap;
    }

}
