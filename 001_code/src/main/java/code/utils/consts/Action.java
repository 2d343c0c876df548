/*
 * Exposes analytics action and push category labels through one shared Companion instance, reading
 * each label from string resources only once, when Companion is first initialized.
 */
package code.utils.consts;

import code.utils.Res;

import shag.vmore.R;

public interface Action {

    /**
     * Interface fields are implicitly public static final, so Action.instance is the same object
     * as Companion.instance, and first touching it runs every resource lookup below.
     */
    Companion instance = Companion.instance;

    final class Companion {
        static final Companion instance = new Companion();

        /**
         * Static initializers run in textual order after instance is built; the getters read these
         * fields at call time, so that order leaves none of them null, but Res.instance must be
         * usable on first access.
         */
        private static final String showAction = Res.instance.getString(R.string.analytics_action_show);
        private static final String goAction = Res.instance.getString(R.string.analytics_action_go);
        private static final String openAction = Res.instance.getString(R.string.analytics_action_open);
        private static final String settingsAction = Res.instance.getString(R.string.analytics_action_settings);

        private static final String pushNotifCategory = Res.instance.getString(R.string.analytics_category_push_notif);
        private static final String setLikeAction = Res.instance.getString(R.string.analytics_action_set_like);
        private static final String setBlockAction = Res.instance.getString(R.string.analytics_action_set_block);
        private static final String setSkipAction = Res.instance.getString(R.string.analytics_action_set_skip);
        private static final String followAction = Res.instance.getString(R.string.analytics_action_follow);

        /**
         * The private constructor keeps instance the only Companion object.
         */
        private Companion() {}

        /**
         * Values stay fixed for the process, since static final fields are not re-read after a
         * later resource or locale change.
         */
        public String getShowAction() { return showAction; }
        public String getOpenAction() { return openAction; }

        public String getPushNotifCategory() { return pushNotifCategory; }
        public String getSetLikeAction() { return setLikeAction; }
        public String getSetBlockAction() { return setBlockAction; }
        public String getSetSkipAction() { return setSkipAction; }
        public String getFollowAction() { return followAction; }
    }

}
