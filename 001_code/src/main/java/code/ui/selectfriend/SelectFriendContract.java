/*
 * Declares the friend-picker view, which toggles loading, shows a list of PersonInfo and exposes
 * its AppCompatActivity, and a presenter whose own member is start.
 */
package code.ui.selectfriend;

import android.support.v7.app.AppCompatActivity;

import code.data.adapters.user.person.PersonInfo;
import code.ui.base.BaseContract;

import java.util.ArrayList;

public final class SelectFriendContract
{
	public interface View extends BaseContract.View
	{
		void showLoading();

		void hideLoading();

		void showFriends(ArrayList<PersonInfo> personInfoList);

		AppCompatActivity getCompatActivity();
	}

	public interface Presenter extends BaseContract.Presenter<View>
	{
		void start();
	}
}
