/*
 * Declares the presenter and view pair for the guests list. The presenter loads and removes
 * guests, updates an avatar from a Bitmap and its path, and exposes the loaded Guest records. The
 * view renders GuestInfo items and switches between progress, empty, content, error and retry
 * states. Both interfaces extend the BaseContract types, with View as the presenter's type
 * argument.
 */
package code.ui.main.section.guests.item;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import code.data.adapters.user.guest.GuestInfo;
import code.data.adapters.user.person.IGuestPerson;
import code.data.database.guest.Guest;
import code.ui.base.BaseContract;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GuestsContract {

    public interface Presenter extends BaseContract.Presenter<View> {

        void loadGuests();

        void updateAvatar(Bitmap image, String path);

        void removeGuest(long guestId);

        /**
         * This returns database Guest records, while showGuests takes GuestInfo items, so the
         * presenter keeps the raw rows and hands the view a different item type.
         */
        List<Guest> getGuests();
    }

    public interface View extends BaseContract.View {

        FragmentActivity getActivity();

        IGuestPerson.Type getPersonType();

        void showGuests(List<GuestInfo> guests);

        void showProgress();

        void hideProgress();

        void showEmptyState();

        void hideEmptyState();

        void showContent();

        void showError();

        void showRetry();

        void showLoadingDialog(boolean show, final Function0<Unit> cancelAction);

        boolean confirmAction(String message, final Function0<Unit> submitAction);
    }
}
