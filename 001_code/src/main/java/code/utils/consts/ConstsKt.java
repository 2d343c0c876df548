/*
 * Holds app-wide flags, a set of ids and numeric limits as static values read through getters.
 */
package code.utils.consts;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ConstsKt {

    /**
     * Both flags are constant false, so any branch on isDebug() or isTesting() sees false unless
     * these lines change.
     */
    private static final boolean debug = false;

    private static final boolean testing = false;
    /**
     * getTestUserIds hands out this set itself, not a copy, so a change made by one caller is
     * visible to all.
     */
    private static final Set<String> testUserIds = new HashSet(
            Arrays.asList(
                    new String[]{"100000000000001", "100000000000002",
                            "100000000000003", "100000000000004", "100000000000005",
                            "100000000000006", "100000000000007", "100000000000008"}));

    /**
     * The value exceeds the int range, which is why it needs a long literal.
     */
    private static long idThreshold = 100_200_000_000_000L;
    private static long retryDelay = 250L;
    /**
     * 4 * 60 * 60 = 14,400 in int, then multiplying by 1000L widens to long, giving 14,400,000.
     */
    private static long cacheDuration = 4 * 60 * 60 * 1000L;
    private static final int pageSize = 100;

    public static final boolean isDebug() {
        return debug;
    }

    public static final boolean isTesting() {
        return testing;
    }

    public static final Set<String> getTestUserIds() {
        return testUserIds;
    }

    public static final long getIdThreshold() {
        return idThreshold;
    }

    public static final long getRetryDelay() {
        return retryDelay;
    }

    public static final long getCacheDuration() {
        return cacheDuration;
    }


    static {
        // This block runs after the field initializers above and assigns the same values, so these
        // are what the getters return.
        idThreshold = 100_200_000_000_000L;
        retryDelay = 250L;
        cacheDuration = 4 * 60 * 60 * 1000L;
    }
}
