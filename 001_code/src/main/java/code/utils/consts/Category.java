/*
 * Holds analytics category labels and push event labels, each fetched from string resources once
 * at class initialization and returned through one shared Companion.
 */
package code.utils.consts;

import code.utils.Res;

import shag.vmore.R;

public interface Category {

    /**
     * The first read of Category.instance initializes Companion, which performs all eight resource
     * lookups at once.
     */
    Companion instance = Companion.instance;

    final class Companion {
        static final Companion instance = new Companion();

        private static final String section = Res.instance.getString(R.string.analytics_category_section);
        private static final String screen = Res.instance.getString(R.string.analytics_category_screen);
        private static final String dialog = Res.instance.getString(R.string.analytics_category_dialog);
        private static final String event = Res.instance.getString(R.string.analytics_category_event);
        private static final String openApp = Res.instance.getString(R.string.analytics_category_open_app);

        /**
         * These push labels use analytics_action_ resource keys, so changing them means editing
         * those action keys, not category ones.
         */
        private static final String pushCameOnDevice = Res.instance.getString(R.string.analytics_action_push_came_on_device);
        private static final String pushTryShow = Res.instance.getString(R.string.analytics_action_push_try_show);
        private static final String pushShow = Res.instance.getString(R.string.analytics_action_push_show);

        /**
         * The private constructor keeps instance the only Companion object.
         */
        private Companion() {}

        public String getSection() { return section; }
        public String getScreen() { return screen; }
        public String getDialog() { return dialog; }
        public String getEvent() { return event; }

        /**
         * Fixed for the process lifetime: being static final, these are not refreshed if resources
         * or locale change after initialization.
         */
        public String getPushCameOnDevice() { return pushCameOnDevice; }
        public String getPushTryShow() { return pushTryShow; }
        public String getPushShow() { return pushShow; }
    }

}
