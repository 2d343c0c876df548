package code.ui.main.section.friends;

import android.support.v4.app.FragmentActivity;

import code.ui.base.BaseContract;

/**
 * Contract for Friends screen
 */
public final class SectionFriendsContract {

  /**
   * Contract for View Class
   */
  public interface View extends BaseContract.View {

    /**
     * Returns FragmentActivity, so callers get the support-library type and not a plain Activity.
     */
    FragmentActivity getActivity();
  }

  /**
   * Contract for Presenter Class
   */
  public interface Presenter extends BaseContract.Presenter<View> {

    void loadFriends();
  }
}
