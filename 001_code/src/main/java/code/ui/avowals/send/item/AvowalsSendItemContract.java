/*
 * Contract for one item page. The view shows a list of answer-send entries and reports a count,
 * and the presenter adds nothing beyond the base lifecycle contract.
 */
package code.ui.avowals.send.item;

import android.support.v4.app.FragmentActivity;

import code.data.adapters.friend.send.answer.FriendAnswerSendInfo;
import code.ui.base.BaseContract;

import java.util.List;

public final class AvowalsSendItemContract {

    public interface View extends BaseContract.View {
        FragmentActivity getFragmentActivity();

        void showItems(List<FriendAnswerSendInfo> items);

        Integer getCount();
    }

    public interface Presenter extends BaseContract.Presenter<View> {

    }

}
