/*
 * Defines the splash contract: the presenter loads update data, checks auth and moves on, while
 * the view shows an update, navigation or a status code and answers for its delay, activity and
 * mode values.
 */
package code.ui.splash;

import android.app.Activity;

import code.data.Update;
import code.ui.base.BaseContract;

public final class SplashContract {

    public interface View extends BaseContract.View {

        void showUpdate(Update update);
        void showNavigation(boolean isGuest, boolean isNewUser);
        void showStatus(int code);

        int getDelayMillis();
        Activity getActivity();

        // Default values for the view's constants
        final class DefaultImpls {
            /**
             * Each helper ignores its view argument and returns a fixed number; the six modes run
             * from 0 to 5.
             */
            public static int getDefaultDelayMillis(View view) { return 1000000; }
            public static int getModeNone(View view) { return 0; }
            public static int getModeFirst(View view) { return 1; }
            public static int getModeSecond(View view) { return 2; }
            public static int getModeThird(View view) { return 3; }
            public static int getModeFourth(View view) { return 4; }
            public static int getModeFifth(View view){ return 5; }
        }

        /**
         * The view supplies these modes itself, so an implementation may return the DefaultImpls
         * numbers above or values of its own.
         */
        int getStartMode();
        int getEndMode();
        int getErrorMode();

    }

    public interface Presenter extends BaseContract.Presenter<View> {
        void loadUpdate();
        void checkAuth();
        void navigateNext();
    }

}
