/*
 * Declares the view and presenter pair for the avowals section: the presenter loads or refreshes
 * data, and the view shows answers, page fragments with their answers, a selected tab and a
 * confirmation prompt.
 */
package code.ui.main.section.avowals;

import android.support.v4.app.FragmentActivity;

import code.data.database.userAnswer.UserAnswerWrapper;
import code.ui.base.BaseContract;
import code.ui.base.BaseFragment;
import code.ui.main.section.avowals.item.AvowalsFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SectionAvowalsContract {

	public interface View extends BaseContract.View {

		FragmentActivity getActivity();

		/**
		 * Supplies the listener that the per-item avowals fragments report their actions to.
		 */
		AvowalsFragment.OnActionListener getActionListener();

		void showAnswers(List<UserAnswerWrapper> items);

		void showFragments(ArrayList<BaseFragment> fragments, List<UserAnswerWrapper> answers);

		void setCurrentTab(int page);

		boolean confirm(String buttonText, Function0<Unit> onComplete);

	}

	public interface Presenter extends BaseContract.Presenter<View> {

		void loadData();

		void refresh();

	}

}
