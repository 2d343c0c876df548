/*
 * Pairs the presenter and view of the avowals purchase screen. The presenter exposes an IabHelper,
 * purchases, consumes and restores purchases, and has a dispose call; the view shows items,
 * toasts, formatted messages and a loading dialog, enables items by position and receives each
 * handled purchase.
 */
package code.ui.avowals.buy;

import android.support.v4.app.FragmentActivity;

import code.billing.IabHelper;
import code.billing.Purchase;
import code.ui.base.BaseContract;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AvowalsBuyContract {

    public interface Presenter extends BaseContract.Presenter<View> {
        void purchaseProduct(String s);

        void consumePurchase(Purchase purchase, String s);

        void restorePurchases();

        void dispose();

        IabHelper getBillingHelper();
    }
    public interface View extends BaseContract.View {
        void showToast(String message);

        void showFormattedMessage(int stringResId, Object... formatArgs);

        void handlePurchase(Purchase purchase, String orderId, Object message);

        void setItemEnabled(int position, boolean enable);

        void showItems(List<? extends IFlexible<?>> items);

        void setLoading(boolean loading);

        void showLoadingDialog(boolean show, Function0<Unit> onDismiss);

        FragmentActivity getActivity();

        int getFirstMode();

        int getSecondMode();

        int getThirdMode();

        void dismissLoadingDialog();

        final class DefaultImpls {
            /**
             * Only bit 2 of the mask has effect: it replaces onDismiss with null, while show
             * always passes through; for example mask 2 calls showLoadingDialog(show, null).
             */
            public static void showLoadingDialog(View view, boolean show, Function0 onDismiss, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLoadingDialog");
                } else {

                    view.showLoadingDialog(show, (mask & 2) != 0 ? (Function0)null : onDismiss);
                }
            }

            /**
             * These defaults give the first, second and third modes the values 0, 1 and 2, the
             * same numbers the ILoginRequest Companion holds.
             */
            public static int getFirstMode(View view) {
                return 0;
            }

            public static int getSecondMode(View view) {
                return 1;
            }

            public static int getThirdMode(View view) {
                return 2;
            }
        }
    }
}
