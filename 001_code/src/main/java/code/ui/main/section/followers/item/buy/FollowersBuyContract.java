/*
 * Declares the view and presenter for buying followers through in-app billing: the presenter loads
 * items, starts a purchase by id and verifies a Purchase, while the view shows items, toasts,
 * errors, a loading dialog and purchase results. The view also carries Java default methods and a
 * DefaultImpls holder so that callers can leave out the onCancel and delay arguments, which then
 * fall back to null and 0.
 */
package code.ui.main.section.followers.item.buy;

import android.support.v4.app.FragmentActivity;

import code.billing.IabHelper;
import code.billing.Purchase;
import code.ui.base.BaseContract;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FollowersBuyContract {

	public interface View extends BaseContract.View {

		FragmentActivity getActivity();

		void showToast(String s);

		void showMessage(String s);

		void showError(String s);

		void showLoadingDialog(boolean show, Function0<Unit> onCancel/* = null*/);

		void setItemChecked(int position, boolean value);

		void showItems(List<? extends IFlexible<?>> items);

		void enableControls(boolean isEnabled, int delay/* = 0*/);

		void onPurchaseResult(Purchase oFP, String prodId);

		void onPurchaseResultWithTag(Purchase oFP, String prodId, Object tag);

		// The Kotlin callers leave out the defaults that DefaultImpls below describes
		default void showLoadingDialog(boolean show) { showLoadingDialog(show, null); }

		default void enableControls(boolean isEnabled) { enableControls(isEnabled, 0); }

		/**
		 * Static helpers that take the view, the explicit arguments, a bitmask of omitted
		 * arguments and a marker; the marker must be null, and bit 2 of the mask flags the second
		 * argument after thiz as omitted.
		 */
		final class DefaultImpls {

			public static void showLoadingDialog(View thiz, boolean show, Function0 onCancel, int type, Object marker) {
				// Any non-null marker is rejected with UnsupportedOperationException before the
				// view is called.
				if (marker != null) {
					throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLoadingDialog");
				}
				// Bit 2 flags onCancel as omitted: type 2 or 3 ends in showLoadingDialog(show,
				// null), while type 0 or 1 passes the caller's onCancel through unchanged.
				if ((type & 2) != 0) onCancel = null;

				thiz.showLoadingDialog(show, onCancel);
			}

			public static void enableControls(View thiz, boolean isEnabled, int delay, int type, Object marker) {
				if (marker != null) {
					throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enableControls");
				}
				// The same mask rule applies to delay: type 2 makes the call
				// enableControls(isEnabled, 0), discarding whatever delay was passed.
				if ((type & 2) != 0) delay = 0;

				thiz.enableControls(isEnabled, delay);
			}

		}

	}

	public interface Presenter extends BaseContract.Presenter<View> {

		IabHelper getBillingHelper();

		void loadData();

		void verifyPurchase(Purchase oFP, String prodId);

		void buyItem(String id);

	}

}
