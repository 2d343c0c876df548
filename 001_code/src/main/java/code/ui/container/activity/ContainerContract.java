package code.ui.container.activity;

import android.support.v4.app.FragmentActivity;

import code.ui.base.BaseContract;

public final class ContainerContract {

    public interface View extends BaseContract.View {
        void showError(int error);

        FragmentActivity getActivity();
    }

    /**
     * Extends the raw BaseContract.Presenter, so attach takes any Object without a type check.
     */
    public interface Presenter extends BaseContract.Presenter {

    }

}
