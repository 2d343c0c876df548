/*
 * Puts the presenter directly into the fragment's presenter field.
 */
package code.ui.main.section.followers.item.orders;

public final class FollowersOrdersFragment_MembersInjector {

    public static void injectPresenter(FollowersOrdersFragment instance,
                                       FollowersOrdersContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
