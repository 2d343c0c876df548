package code.utils.consts;

/**
 * Request codes of the activities started for a result.
 */
public enum ActivityRequestCode {
    GOOGLE_PLAY(1),
    RATE_APP_GOOGLE_PLAY(2),
    SELECT_FRIEND(3),
    SETTINGS_ITEM_ACTIVITY(4),
    WEB_BROWSER(5),
    PURCHASE_LIKES(10001),
    PURCHASE_FOLLOWERS(10002),
    PURCHASE_COINS(10003);

    private final int code;

    ActivityRequestCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
