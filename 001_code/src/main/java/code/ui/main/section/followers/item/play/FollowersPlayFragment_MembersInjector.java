/*
 * Puts the presenter directly into the fragment's presenter field.
 */
package code.ui.main.section.followers.item.play;

public final class FollowersPlayFragment_MembersInjector {

    public static void injectPresenter(FollowersPlayFragment instance,
                                       FollowersPlayContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
