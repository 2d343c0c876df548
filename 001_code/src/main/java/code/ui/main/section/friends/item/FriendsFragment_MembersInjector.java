/*
 * Puts the presenter directly into the fragment's presenter field.
 */
package code.ui.main.section.friends.item;

public final class FriendsFragment_MembersInjector {

    public static void injectPresenter(FriendsFragment instance,
                                       FriendsContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
