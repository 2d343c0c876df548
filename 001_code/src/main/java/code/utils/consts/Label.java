/*
 * Holds fixed label strings, some as constants and some behind static getters, plus one shared
 * instance whose two instance methods return further labels.
 */
package code.utils.consts;

/**
 * Screen names and labels sent with analytics events.
 */
public final class Label {
    /**
     * The constructor is private, so this is the only instance, and it is the way to reach
     * getPrefix and getSuffix.
     */
    public static final Label instance = new Label();

    public static final String BANNERS_DIALOG = "Banners dialog";
    public static final String CHOICE_METHOD_POST_DIALOG = "Choice method post dialog";
    public static final String PRIVACY_POLICY = "Privacy policy";
    /**
     * Keeps a trailing space, so text joined after it stays a separate word.
     */
    public static final String dialog = "Dialog ";
    public static final String rating_dialog = "Rating dialog";

    private Label() {}

    public static String getDefault() { return "default"; }
    public static String getLabel() { return "Label"; }
    public static String createOrder() { return "Create order dialog"; }
    public static String inputDialog() { return "Input dialog "; }
    public static String getFansLabel() { return "Publish fans dialog"; }
    public static String getDurationLabel() { return "Publish duration dialog"; }
    public static String privateAccountDialog() { return "Private account dialog"; }
    public static String purchaseFailed() { return "Purchase failed"; }
    public static String likesBuy() { return "likes buy"; }

    /**
     * Returns the same text as purchaseFailed.
     */
    public String getPrefix() { return purchaseFailed(); }
    public String getSuffix() { return "followers buy"; }
}
