/*
 * Assigns the presenter straight into the fragment's presenter field, which must be visible to
 * this package.
 */
package code.ui.main.section.followers.item.content;

public final class FollowersContentFragment_MembersInjector {

    public static void injectPresenter(FollowersContentFragment instance,
                                       FollowersContentContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
