/*
 * Declares the view and presenter for a single avowals page: the presenter records an answer value
 * for a UserAnswerWrapper, and the view shows friends' answers, a rating, confirmations and
 * messages with callbacks.
 */
package code.ui.main.section.avowals.item;

import android.support.v4.app.FragmentActivity;

import code.data.adapters.friend.answer.FriendAnswerInfo;
import code.data.database.userAnswer.UserAnswerWrapper;
import code.ui.base.BaseContract;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AvowalsContract {

	public interface View extends BaseContract.View {

		FragmentActivity getActivity();

		/**
		 * Returns a boxed Integer, so an implementation may return null.
		 */
		Integer getPosition();

		void showFriends(List<FriendAnswerInfo> items);

		void showRating(double rating);

		void showConfirmDialog(boolean isAnswered, Function0<Unit> onComplete);

		void showMessage(String message, Function0<Unit> onClick);

	}

	public interface Presenter extends BaseContract.Presenter<View> {

		void answer(UserAnswerWrapper wrapper, int value);

	}

}
