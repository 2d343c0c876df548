/*
 * Declares the presenter and view pair for the likes content screen. The presenter keeps a current
 * AlbumData, loads content pages by type and position, deletes or toggles likes on Orderable
 * items, changes a title, opens an album by path and builds URLs. The view shows albums, balance,
 * orderables, content items, dialogs and snackbars. Default methods and DefaultImpls fill in a
 * null callback or a progress of 0 when callers omit them.
 */
package code.ui.main.section.likes.item.content;

import code.data.AlbumData;
import code.data.ContentType;
import code.data.Orderable;
import code.ui.base.BaseContract;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LikesContentContract {

    public interface Presenter extends BaseContract.Presenter<View> {

        void setCurrentAlbum(AlbumData album);

        AlbumData getCurrentAlbum();

        /**
         * Paired with loadNextPage, which takes no arguments, so the presenter must remember the
         * type and position from this call in order to continue paging.
         */
        void loadContent(final ContentType type, final int position);

        void loadNextPage();

        /**
         * The position is a boxed Integer, so callers can pass null when the item has no list
         * position; the same holds for toggleLike and the view's orderable methods.
         */
        void deleteItem(Orderable orderable, Integer position);

        void toggleLike(Orderable orderable, Integer position);

        void changeTitle(String insertAfter, final String title);

        void openAlbum(String pathAlbum);

        void selectItem(Orderable orderable);

        String buildUrl(final String path);
    }

    public interface View extends BaseContract.View {

        void showAlbums(List<AlbumData> albums);

        void showBalance(Double data);

        void showOrderable(Orderable orderable);

        /**
         * The message is an int rather than a String, unlike showMessage and showSnackbar, which
         * take text.
         */
        void showOrderableAction(Orderable orderable, Integer position, int message, final Function0<Unit> callback);

        void showOrderableCount(Orderable orderable, Integer position);


        void showNotEnoughLikesDialog(final Function0<Unit> callback);

        // The Kotlin callers leave out the defaults that DefaultImpls below describes
        default void showNotEnoughLikesDialog() { showNotEnoughLikesDialog(null); }

        /**
         * Fills in 0 for progress, the same value that enableControls$default uses when bit 2 of
         * the mask is set.
         */
        default void enableControls(boolean enable) { enableControls(enable, 0); }

        void hideLoading();

        void showMessage(String message);

        void finishView();

        void showContentItems(boolean update, List<? extends IFlexible<?>> items);

        void showLinkedItem(Pair<String, ? extends Orderable> pair);

        void showTitle(String buildUrl);

        void showSnackbar(String message);

        void enableControls(boolean enable, int progress);

        void hideKeyboard();

        // Default-argument helpers for the Kotlin callers
        final class DefaultImpls {
            /**
             * This method has a single parameter, so the callback is controlled by bit 1 of the
             * mask rather than bit 2.
             */
            public static void showNotEnoughLikesDialog$default(View view, Function0 callback, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showNotEnoughLikesDialog");
                }
                // For example, a mask of 1 calls showNotEnoughLikesDialog(null), while a mask of 0
                // passes the given callback through.
                view.showNotEnoughLikesDialog((mask & 1) != 0 ? (Function0) null : callback);
            }

            /**
             * A non-null handler throws UnsupportedOperationException before the view is reached.
             */
            public static void enableControls$default(View view, boolean enable, int progress, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enableControls");
                }
                // For example, a mask of 2 with progress 40 calls enableControls(enable, 0), while
                // a mask of 0 keeps 40. The enable flag is always passed through.
                view.enableControls(enable, (mask & 2) != 0 ? 0 : progress);
            }
        }
    }
}
