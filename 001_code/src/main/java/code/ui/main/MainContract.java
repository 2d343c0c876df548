/*
 * Declares the view and presenter pair for the main screen: the view shows a user list, a loading
 * or empty state and two badge counts, and the presenter adds logout.
 */
package code.ui.main;

import android.support.v7.app.AppCompatActivity;

import code.data.database.user.User;
import code.ui.base.BaseContract;

import java.util.List;

public final class MainContract {

	public interface View extends BaseContract.View {

		AppCompatActivity getActivity();

		void setAvowalsBadgeCount(int count);

		void showUsers(List<User> items);

		void showLoading();

		void showEmptyState();

		void setBadgeCount(int count);

	}

	public interface Presenter extends BaseContract.Presenter<View> {

		void logout();

	}

}
