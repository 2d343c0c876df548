/*
 * Defines the contract for a friends list screen. The view shows PersonInfo lists and confirmation
 * dialogs with a success callback, refreshes its list, and reports its friend type and Activity.
 * Presenter adds nothing beyond the base contract.
 */
package code.ui.main.section.friends.item;

import android.support.v4.app.FragmentActivity;

import code.data.adapters.friends.IFriendTypeItemItem;
import code.data.adapters.user.person.PersonInfo;
import code.ui.base.BaseContract;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FriendsContract {

    public interface View extends BaseContract.View {

        void showFriends(List<PersonInfo> object);

        void showConfirmDialog(String type, Function0<Unit> onSuccess);

        void refreshList();

        IFriendTypeItemItem.From getFriendType();

        FragmentActivity getActivity();
    }

    public interface Presenter extends BaseContract.Presenter<View> {
    }
}
