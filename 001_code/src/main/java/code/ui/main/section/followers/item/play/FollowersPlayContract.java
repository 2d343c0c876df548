/*
 * Defines the contract for the followers play screen. The presenter starts and closes play and
 * plays or stops a given order. It drives the view to show an order and its details, titled
 * messages and a loading state, to toggle controls, and to close itself. getActivity gives the
 * presenter the hosting Activity.
 */
package code.ui.main.section.followers.item.play;

import android.app.Activity;

import code.data.Order;
import code.ui.base.BaseContract;

public final class FollowersPlayContract {

    public interface View extends BaseContract.View {

        void showOrder(Order order);

        void showOrderDetails(Order order);

        void enableControls(boolean status, int voteResult);

        void showTitledMessage(String message, String title);

        void showLoading();

        Activity getActivity();

        void closeScreen();

        /**
         * Shorthand that passes 0 as the vote result.
         */
        default void enableControls(boolean status) { enableControls(status, 0); }

        /**
         * Helpers that fill in default arguments; bits of {@code mask} mark omitted parameters.
         */
        final class DefaultImpls {
            /**
             * A non-null marker throws. Otherwise mask bit value 2 swaps voteResult for 0.
             */
            public static void enableControls$default(View view, boolean status, int voteResult, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enableControls");
                }
                view.enableControls(status, (mask & 2) != 0 ? 0 : voteResult);
            }
        }
    }

    public interface Presenter extends BaseContract.Presenter<View> {

        void closePlay();

        void startPlay();

        void playOrder(Order object);

        void stopOrder(Order object);
    }
}
