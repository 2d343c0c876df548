/*
 * Container screen contract. The view shows an int error, sets a score and exposes its activity,
 * and the presenter keeps only the base lifecycle.
 */
package code.ui.container.activity;

import android.support.v4.app.FragmentActivity;

import code.ui.base.BaseContract;

public final class ContainerContract {

    public interface View extends BaseContract.View {
        void showError(int error);

        void setScore(int score);

        FragmentActivity getActivity();
    }

    public interface Presenter extends BaseContract.Presenter<View> {

    }

}
