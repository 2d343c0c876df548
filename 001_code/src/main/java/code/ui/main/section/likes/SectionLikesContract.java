/*
 * Declares the presenter and view pair for the likes section. The presenter only loads the
 * sections, and the view only exposes its FragmentActivity.
 */
package code.ui.main.section.likes;

import android.support.v4.app.FragmentActivity;

import code.ui.base.BaseContract;

public final class SectionLikesContract {

    public interface Presenter extends BaseContract.Presenter<View> {

        void loadSections();
    }

    public interface View extends BaseContract.View {

        FragmentActivity getActivity();
    }
}
