/*
 * Declares the view and presenter interfaces for a screen that loads an answer and a user section,
 * shows them in child fragments, and sends or removes answers before a final submit. Both extend
 * the base contract, so the presenter is attached to this View and receives lifecycle calls from
 * its host.
 */
package code.ui.avowals.send;

import android.support.v4.app.FragmentActivity;

import code.data.database.answer.Answer;
import code.data.database.user.UserSectionWrapper;
import code.ui.avowals.send.item.AvowalsSendItemFragment;
import code.ui.base.BaseContract;
import code.ui.base.BaseFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AvowalsSendContract {

    public interface View extends BaseContract.View {
        FragmentActivity getFragmentActivity();

        void setPosition(int position);

        void setItemEnabled(int position, boolean enabled);

        void showAnswer(Answer answer);

        void showUserSection(UserSectionWrapper userSection);

        void showFragments(ArrayList<BaseFragment> fragments);

        void setLoading2(boolean loading);

        /**
         * Takes a Kotlin Function0 callback that returns Unit, so Kotlin lambdas can be passed
         * straight in.
         */
        void setLoadingAction(boolean loading, Function0<Unit> function);

        boolean confirmAction(String s, Function0<Unit> function);

        AvowalsSendItemFragment.OnActionListener getActionListener();

        void showMessage(String s);

        void clearAnswers();

        void refreshList();

        UserSectionWrapper getUserSection();
    }

    public interface Presenter extends BaseContract.Presenter<View> {
        void load();

        void sendAnswer2(Answer answer);

        void removeAnswer(Answer answer);

        void submit();

        String getAnswerTitle(int position);

    }
}
