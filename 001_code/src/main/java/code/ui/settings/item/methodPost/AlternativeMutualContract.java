/*
 * Connects a view that shows a list of alternative objects, or an empty state instead, with a
 * presenter whose loadAlternatives() fills it.
 */
package code.ui.settings.item.methodPost;

import code.data.AlternativeObject;
import code.ui.base.BaseContract;

import java.util.List;

public final class AlternativeMutualContract {

    public interface View extends BaseContract.View {
        void showAlternatives(List<AlternativeObject> alternatives);
        void showEmpty();
    }

    public interface Presenter extends BaseContract.Presenter<AlternativeMutualContract.View> {
        void loadAlternatives();
    }

}
