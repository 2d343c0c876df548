/*
 * Keeps section numbers as int constants, each also returned by a static getter, and turns a
 * number back into its section enum.
 */
package code.utils.consts;

/**
 * The section the main screen opens with, numbered in the order of AppSectionsName.
 */
public final class DefaultSection {
    public static final int GUESTS = 0;
    public static final int FANS = 1;
    public static final int AVOWALS = 2;
    public static final int STATISTICS = 3;
    public static final int LIKES = 4;
    public static final int FOLLOWERS = 5;
    public static final int FRIENDS = 6;

    private DefaultSection() {}

    public static int guests() { return GUESTS; }
    public static int fans() { return FANS; }
    public static int avowals() { return AVOWALS; }
    public static int statistics() { return STATISTICS; }
    public static int likes() { return LIKES; }
    public static int followers() { return FOLLOWERS; }
    public static int friends() { return FRIENDS; }

    /**
     * Indexes AppSectionsName.values(), which keeps declaration order, so 4 gives the fifth
     * constant; a negative or too large number throws ArrayIndexOutOfBoundsException.
     */
    public static AppSectionsName getDefaultSection(int section) {
        return AppSectionsName.values()[section];
    }
}
