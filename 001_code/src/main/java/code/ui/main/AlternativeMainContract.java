/*
 * Pairs a view that exposes its hosting AppCompatActivity with a presenter whose one added action
 * is logout.
 */
package code.ui.main;

import android.support.v7.app.AppCompatActivity;

import code.ui.base.BaseContract;

public final class AlternativeMainContract {

	public interface View extends BaseContract.View {

		AppCompatActivity getActivity();

	}

	public interface Presenter extends BaseContract.Presenter<View> {

		void logout();

	}

}
