/*
 * Gives each app section a lowercase string key fixed at declaration.
 */
package code.utils.consts;

public enum AppSectionsName {
    GUESTS ("guests"),
    FANS ("fans"),
    AVOWALS ("avowals"),
    STATISTICS ("statistics"),
    LIKES ("likes"),
    FOLLOWERS ("followers"),
    FRIENDS ("friends");

    private final String key;

    AppSectionsName(String s) {
        key = s;
    }

    /**
     * getS and getName both return that key, unlike name(): GUESTS yields "guests" here but
     * "GUESTS" from name().
     */
    public final String getS() {
        return key;
    }

    public final String getName() {
        return key;
    }
}
