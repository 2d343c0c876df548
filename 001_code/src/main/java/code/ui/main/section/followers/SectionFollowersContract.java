/*
 * Declares the view for the followers section, which exposes its FragmentActivity, and a presenter
 * whose one added operation is loadData.
 */
package code.ui.main.section.followers;

import android.support.v4.app.FragmentActivity;

import code.ui.base.BaseContract;

public final class SectionFollowersContract {

	public interface View extends BaseContract.View {

		FragmentActivity getActivity();

	}

	public interface Presenter extends BaseContract.Presenter<View> {

		void loadData();

	}

}
