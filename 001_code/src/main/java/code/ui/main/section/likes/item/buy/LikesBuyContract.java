/*
 * Declares the presenter and view pair for buying likes. The presenter loads buy options, starts a
 * purchase for a Purchase with a payload string, consumes a purchase by token, and exposes its
 * IabHelper. The view shows items, purchase results and details, counters and messages. Default
 * methods and DefaultImpls let callers omit the cancel action or the count, which then fall back
 * to null and 0.
 */
package code.ui.main.section.likes.item.buy;

import android.support.v4.app.FragmentActivity;

import code.billing.IabHelper;
import code.billing.Purchase;
import code.ui.base.BaseContract;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LikesBuyContract {

    public interface Presenter extends BaseContract.Presenter<View> {

        void loadBuyOptions();

        void purchaseItem(Purchase item, String payload);

        void consumePurchase(String token);

        IabHelper getBillingHelper();
    }

    public interface View extends BaseContract.View {

        FragmentActivity getActivity();

        void showLoadingDialog(boolean show, final Function0<Unit> cancelAction);

        /**
         * The flag distinguishes a balance figure from another kind of likes count passed in the
         * same int.
         */
        void updateCounter(int likes, boolean isBalance);

        void showToast(String message);

        void showError(String message);

        void showMessage(String message);

        void showItems(List<? extends IFlexible<?>> items);

        void showPurchaseResult(Purchase purchase, String message);

        void showPurchaseDetails(Purchase purchase, String token, Object details);

        void enableControls(boolean enable, int count);

        // The Kotlin callers leave out the defaults that DefaultImpls below describes
        default void showLoadingDialog(boolean show) { showLoadingDialog(show, null); }

        /**
         * Fills in 0 for count, matching the value that enableControls$default uses when bit 2 of
         * the mask is set.
         */
        default void enableControls(boolean enable) { enableControls(enable, 0); }

        // Default-argument helpers for the Kotlin callers
        final class DefaultImpls {
            /**
             * Bit 2 of the mask marks the second parameter, cancelAction, as omitted. Bit 1, the
             * show flag, is never checked, so show is always passed through.
             */
            public static void showLoadingDialog$default(View view, boolean show, Function0 cancelAction, int mask, Object handler) {
                if (handler != null) {
                    // A non-null handler aborts the call here, before the view is touched.
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLoadingDialog");
                }
                // For example, mask 2 with a cancel action c calls showLoadingDialog(show, null),
                // while mask 0 passes c through unchanged.
                view.showLoadingDialog(show, (mask & 2) != 0 ? (Function0) null : cancelAction);
            }

            /**
             * Follows the same mask layout as showLoadingDialog$default, with bit 2 standing for
             * count.
             */
            public static void enableControls$default(View view, boolean enable, int count, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enableControls");
                }
                // For example, enableControls$default(view, true, 7, 2, null) calls
                // view.enableControls(true, 0), while a mask of 0 keeps 7.
                view.enableControls(enable, (mask & 2) != 0 ? 0 : count);
            }
        }
    }
}
