/*
 * Defines the contract between the followers content screen and its presenter. The presenter
 * drives the view to show order dialogs, order info, prices and toasts, and to enable or disable
 * controls. Presenter exposes the order, cancel, reload and add-friend actions. Confirmation and
 * not-enough-likes dialogs take a callback for the view to run, so the presenter decides what
 * happens next. The nested helpers fill in default argument values before delegating to the view.
 */
package code.ui.main.section.followers.item.content;

import code.data.Orderable;
import code.data.UserOrderData;
import code.ui.base.BaseContract;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FollowersContentContract {

    public interface View extends BaseContract.View {

        void showOrderDialog(Orderable object, Integer type);

        void showUserOrderInfo(UserOrderData order);

        /**
         * onSuccess is handed to the view so the presenter's follow-up runs only after the user
         * confirms.
         */
        void showOrderConfirmDialog(Orderable object, Integer type, int time,
                                    Function0<Unit> onSuccess);

        void showUserOrder(UserOrderData order);

        void showPrice(Double price);

        void showNotEnoughLikesDialog(Function0<Unit> onSubscribe);

        void enableControls(boolean status, int voteResult);

        void showToast(String url);

        // The Kotlin callers leave out the defaults that DefaultImpls below describes
        default void showNotEnoughLikesDialog() { showNotEnoughLikesDialog(null); }

        /**
         * Passes a vote result of 0, the same value enableControls$default fills in when
         * voteResult is omitted.
         */
        default void enableControls(boolean status) { enableControls(status, 0); }

        /**
         * Helpers that fill in default arguments; bits of {@code mask} mark omitted parameters.
         */
        final class DefaultImpls {
            /**
             * A non-null marker throws. Otherwise bit value 1 of mask marks onSubscribe as
             * omitted: mask 1 passes null, and mask 0 passes the given callback.
             */
            public static void showNotEnoughLikesDialog$default(View view, Function0 onSubscribe, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showNotEnoughLikesDialog");
                }
                view.showNotEnoughLikesDialog((mask & 1) != 0 ? null : onSubscribe);
            }

            /**
             * A non-null marker throws. Bit value 2 marks voteResult as omitted: mask 2 sends 0,
             * and mask 0 sends the given value. status has no default, so its bit is never
             * checked.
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

        void makeOrder(Orderable object, Integer type);

        void reloadContent();

        void loadContent();

        UserOrderData getUserOrder();

        void addUserFriend(String status);

        void cancelOrder(Orderable object, Integer type);
    }
}
