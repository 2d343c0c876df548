/*
 * Defines the like flow: the presenter exposes an alternative object and likes it, then reports
 * the outcome back through the view's success or failure callback.
 */
package code.ui.settings.item.methodPost;

import code.data.AlternativeObject;
import code.ui.base.BaseContract;

public final class AlternativeLikeContract {

    public interface View extends BaseContract.View {
        void onLikeSuccess();
        void onLikeFailure();
    }

    public interface Presenter extends BaseContract.Presenter<AlternativeLikeContract.View> {
        void like();
        void likeObject(AlternativeObject alternative);
        AlternativeObject getAlternative();
    }

}
