/*
 * Declares the presenter and view pair for the likes orders screen. The presenter selects a tab
 * and loads orders from a start value for that tab, and the view shows order items, updates a
 * tab's like count, shows notices and toggles its controls.
 */
package code.ui.main.section.likes.item.orders;

import code.ui.base.BaseContract;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import org.json.JSONException;

public final class LikesOrdersContract {

    public interface Presenter extends BaseContract.Presenter<View> {

        void selectOrder(int tabId);

        /**
         * This method declares JSONException, so callers must catch or rethrow it, while
         * selectOrder does not.
         */
        void loadOrder(long start, int tabId) throws JSONException;
    }

    public interface View extends BaseContract.View {

        /**
         * When clear is set, the existing items are meant to be replaced rather than extended by
         * this list.
         */
        void showOrderItems(boolean clear, List<? extends IFlexible<?>> items);

        void updateOrder(long countLikes, int tabId);

        void showNotice(String message);

        void enableControls(boolean enable, int progress);

        /**
         * Fills in 0 for progress, the same value DefaultImpls uses when the mask marks progress
         * as omitted.
         */
        default void enableControls(boolean enable) { enableControls(enable, 0); }

        // Default-argument helper for the Kotlin callers
        final class DefaultImpls {
            /**
             * Bit 2 of the mask stands for the second parameter, progress. A non-null handler
             * throws before the view is called.
             */
            public static void enableControls$default(View view, boolean enable, int progress, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enableControls");
                }
                // For example, a mask of 2 with progress 15 calls enableControls(enable, 0), while
                // a mask of 0 passes 15 through.
                view.enableControls(enable, (mask & 2) != 0 ? 0 : progress);
            }
        }
    }
}
