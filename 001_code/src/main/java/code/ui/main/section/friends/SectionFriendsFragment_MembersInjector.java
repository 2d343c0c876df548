/*
 * Puts the presenter directly into the fragment's presenter field.
 */
package code.ui.main.section.friends;

public final class SectionFriendsFragment_MembersInjector {

    public static void injectPresenter(SectionFriendsFragment instance,
                                       SectionFriendsContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
