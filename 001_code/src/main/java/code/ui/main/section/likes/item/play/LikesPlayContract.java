/*
 * Declares the view and presenter interfaces for the liked-order play screen. The presenter is
 * started and stopped and likes or unlikes an Order. The view shows or updates that order, toggles
 * an empty state, shows messages and enables controls.
 */
package code.ui.main.section.likes.item.play;

import android.app.Activity;

import code.data.Order;
import code.ui.base.BaseContract;

public final class LikesPlayContract
{
	public interface View extends BaseContract.View
	{
		void updateOrder(Order order);

		void showOrder(Order order);

		void showEmptyState();

		Activity getHostActivity();

		void showMessage(String title, String message);

		void enableControls(boolean enabled, int value);

		/**
		 * Delegates to the two-argument form with value 0, the same call the helper below makes
		 * when bit 2 of its mask is set.
		 */
		default void enableControls(boolean enabled) { enableControls(enabled, 0); }

		void hideEmptyState();

		// Default-argument helper for enableControls: value defaults to 0
		final class DefaultImpls
		{
			public static void enableControls$default(View view, boolean enabled, int value, int mask, Object handler)
			{
				if (handler != null)
				{
					throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enableControls");
				}
				// Bit 2 of mask marks value as omitted, so mask 2 with value 7 calls
				// enableControls(enabled, 0), while mask 0 passes 7 through.
				view.enableControls(enabled, (mask & 2) != 0 ? 0 : value);
			}
		}
	}

	public interface Presenter extends BaseContract.Presenter<View>
	{
		void start();

		void likeOrder(Order order);

		void unlikeOrder(Order order);

		void stop();
	}
}
