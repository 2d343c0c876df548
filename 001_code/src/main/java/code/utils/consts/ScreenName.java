/*
 * Provides analytics screen names as strings, each fetched once from resources when Companion
 * initializes, and returns them through getters on one shared instance. Callers go through
 * ScreenName.instance; the first such access runs every lookup below in textual order, so
 * Res.instance must be ready by then. Afterwards the names never change for the life of the
 * process, because every field is static final and nothing re-reads the resources, even after a
 * locale change.
 */
package code.utils.consts;

import code.utils.Res;

import shag.vmore.R;

public interface ScreenName {

    /**
     * As an interface field this is implicitly public static final and refers to the same object
     * as Companion.instance; reading it triggers Companion initialization.
     */
    Companion instance = Companion.instance;

    final class Companion {

        /**
         * Created before the string fields below are filled; this causes no nulls because the
         * getters read the static fields at call time, and the constructor touches none of them.
         */
        static final Companion instance = new Companion();

        /**
         * Top-level screens such as main, web browser, login, splash and analysis; to add a
         * screen, add a field here and a matching getter below.
         */
        private static final String main = Res.instance.getString(R.string.analytics_screen_name_main);
        private static final String webBrowser = Res.instance.getString(R.string.analytics_screen_name_web_browser);
        private static final String login = Res.instance.getString(R.string.analytics_screen_name_login);
        private static final String loginNative = Res.instance.getString(R.string.analytics_screen_name_login_native);
        private static final String splash = Res.instance.getString(R.string.analytics_screen_name_splash);
        private static final String analysis = Res.instance.getString(R.string.analytics_screen_name_analysis);
        private static final String banned = Res.instance.getString(R.string.analytics_screen_name_banned);
        /**
         * Statistics and buy appear both as standalone screens here and later as section or likes
         * and followers variants, each with its own resource key.
         */
        private static final String statistics = Res.instance.getString(R.string.analytics_screen_name_statistics);
        private static final String buy = Res.instance.getString(R.string.analytics_screen_name_buy);
        private static final String sendAvowals = Res.instance.getString(R.string.analytics_screen_name_send_avowals);
        private static final String selectFriend = Res.instance.getString(R.string.analytics_screen_name_select_friend);
        /**
         * Section screens, one per main tab; each pairs with a getSection getter of the same
         * suffix.
         */
        private static final String sectionAvowals = Res.instance.getString(R.string.analytics_screen_name_section_avowals);
        private static final String sectionFollowers = Res.instance.getString(R.string.analytics_screen_name_section_followers);
        private static final String sectionLikes = Res.instance.getString(R.string.analytics_screen_name_section_likes);
        private static final String sectionGuests = Res.instance.getString(R.string.analytics_screen_name_section_guests);
        private static final String sectionFans = Res.instance.getString(R.string.analytics_screen_name_section_fans);
        private static final String friends = Res.instance.getString(R.string.analytics_screen_name_friends);
        private static final String sectionStatistics = Res.instance.getString(R.string.analytics_screen_name_section_statistics);
        private static final String sectionSettings = Res.instance.getString(R.string.analytics_screen_name_section_settings);
        /**
         * Settings sub-screens, one per settings item package: general, method post and
         * notifications.
         */
        private static final String settingsGeneral = Res.instance.getString(R.string.analytics_screen_name_settings_general);
        private static final String settingsMethodPost = Res.instance.getString(R.string.analytics_screen_name_settings_method_post);
        private static final String settingsNotification = Res.instance.getString(R.string.analytics_screen_name_settings_notification);
        /**
         * Likes and followers each get four names in the same order: content, play, orders and
         * buy.
         */
        private static final String likesContent = Res.instance.getString(R.string.analytics_screen_name_likes_content);
        private static final String likesPlay = Res.instance.getString(R.string.analytics_screen_name_likes_play);
        private static final String likesOrders = Res.instance.getString(R.string.analytics_screen_name_likes_orders);
        private static final String likesBuy = Res.instance.getString(R.string.analytics_screen_name_likes_buy);
        private static final String followersContent = Res.instance.getString(R.string.analytics_screen_name_followers_content);
        private static final String followersPlay = Res.instance.getString(R.string.analytics_screen_name_followers_play);
        private static final String followersOrders = Res.instance.getString(R.string.analytics_screen_name_followers_orders);
        private static final String followersBuy = Res.instance.getString(R.string.analytics_screen_name_followers_buy);
        /**
         * The last lookup run during initialization.
         */
        private static final String alternativeMain = Res.instance.getString(R.string.analytics_screen_name_alternative_main);

        /**
         * The private constructor keeps instance the only Companion object.
         */
        private Companion() {}

        /**
         * The 31 getters map one to one onto the 31 fields above and return each cached value
         * unchanged.
         */
        public String getMain() { return main; }
        public String getWebBrowser() { return webBrowser; }
        public String getLogin() { return login; }
        public String getLoginNative() { return loginNative; }
        public String getSplash() { return splash; }
        public String getAnalysis() { return analysis; }
        public String getBanned() { return banned; }
        public String getStatistics() { return statistics; }
        public String getBuy() { return buy; }
        public String getSendAvowals() { return sendAvowals; }
        public String getSelectFriend() { return selectFriend; }
        /**
         * Section getters, matching the section fields in declaration order.
         */
        public String getSectionAvowals() { return sectionAvowals; }
        public String getSectionFollowers() { return sectionFollowers; }
        public String getSectionLikes() { return sectionLikes; }
        public String getSectionGuests() { return sectionGuests; }
        public String getSectionFans() { return sectionFans; }
        public String getFriends() { return friends; }
        public String getSectionStatistics() { return sectionStatistics; }
        public String getSectionSettings() { return sectionSettings; }
        /**
         * Settings getters, one per settings screen.
         */
        public String getSettingsGeneral() { return settingsGeneral; }
        public String getSettingsMethodPost() { return settingsMethodPost; }
        public String getSettingsNotification() { return settingsNotification; }
        /**
         * Likes and followers getters follow the same content, play, orders, buy order as their
         * fields.
         */
        public String getLikesContent() { return likesContent; }
        public String getLikesPlay() { return likesPlay; }
        public String getLikesOrders() { return likesOrders; }
        public String getLikesBuy() { return likesBuy; }
        public String getFollowersContent() { return followersContent; }
        public String getFollowersPlay() { return followersPlay; }
        public String getFollowersOrders() { return followersOrders; }
        public String getFollowersBuy() { return followersBuy; }
        public String getAlternativeMain() { return alternativeMain; }

    }

}
