/*
 * Each constant carries one fixed action string, returned by getName, so sender and receiver can
 * match on it.
 */
package code.utils.consts;

/**
 * Actions of the app's own broadcasts.
 */
public enum BroadcastRequestName {
    BROADCAST_RETENTION_NOTIFICATION_RECEIVER("shag.vmore.RETENTION_NOTIFICATION");

    private final String name;

    BroadcastRequestName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
