/*
 * Defines the contract between the followers orders screen and its presenter. The presenter loads
 * orders for a position and sends an order. Through View it pushes lists of adapter items, order
 * results, error text and the enabled state of controls.
 */
package code.ui.main.section.followers.item.orders;

import code.ui.base.BaseContract;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import org.json.JSONException;

public final class FollowersOrdersContract {
    public interface View extends BaseContract.View {
        void showOrders(boolean newInt, List<? extends IFlexible<?>> list);

        void showOrderResult(long cnt, int i);

        void enableControls(boolean status, int voteResult);

        void showErrorMessage(String errorText);

        /**
         * Shorthand that passes 0 as the vote result.
         */
        default void enableControls(boolean status) { enableControls(status, 0); }

        /**
         * Helpers that fill in default arguments; bits of {@code mask} mark omitted parameters.
         */
        final class DefaultImpls {
            /**
             * A non-null marker throws. Otherwise bit value 2 of mask replaces voteResult with 0;
             * for example, mask 2 calls enableControls(status, 0).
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
        void loadOrders(int position);

        /**
         * Declared to throw JSONException, so every caller must catch it or pass it on.
         */
        void sendOrder(long cnt, int vote) throws JSONException;
    }
}
