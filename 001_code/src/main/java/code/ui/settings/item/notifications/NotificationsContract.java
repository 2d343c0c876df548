/*
 * Declares view and presenter types for the notifications settings screen that add nothing to the
 * base contract.
 */
package code.ui.settings.item.notifications;

import code.ui.base.BaseContract;

public final class NotificationsContract {

    public interface View extends BaseContract.View {
    }

    public interface Presenter extends BaseContract.Presenter<View> {
    }

}
