/*
 * Each constant carries a fixed int code, returned by getCode; the codes run 0 to 23 in
 * declaration order, so here each code equals the ordinal.
 */
package code.utils.consts;

/**
 * How a guest came to the profile, as stored with the guest.
 */
public enum TypeFrom {
    UNDEFINED(0),
    LIKE_PHOTO(1),
    LIKE_PHOTO_ALBUM(2),
    LIKE_VIDEO(3),
    LIKE_POST(4),
    LIKE_POST_SHARE(5),
    COMMENT_ON_POST(6),
    COMMENT_ON_PHOTO(7),
    COMMENT_ON_VIDEO(8),
    COMMENT_ON_PHOTO_ALBUM(9),
    COMMENT_MENTION(10),
    MAKE_POST(11),
    NEW_FRIEND(12),
    REQUEST_FRIEND(13),
    TAGGED_ON_STORY(14),
    TAGGED_ON_PHOTO(15),
    TAGGED_ON_MY_PHOTO_NOT_ME(16),
    PAGE_INVITE_LIKE(17),
    SHARE_YOUR_STORY(18),
    INVITE_TO_GROUP(19),
    SHARE_WALL_CREATE(20),
    FOLLOWED_YOU(21),
    SHARED_POST_TO_YOU(22),
    SEND_MESSAGE(23);

    /**
     * Stored and compared codes stay valid even if the constants are reordered, unlike ordinals.
     */
    private final int code;

    TypeFrom(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
