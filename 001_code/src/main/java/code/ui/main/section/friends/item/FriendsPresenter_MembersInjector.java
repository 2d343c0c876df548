/*
 * Writes the view model factory straight into the presenter's field. FriendsPresenter_Factory
 * calls it right after construction.
 */
package code.ui.main.section.friends.item;

import android.arch.lifecycle.ViewModelProvider;

public final class FriendsPresenter_MembersInjector {

    public static void injectViewModelFactory(FriendsPresenter instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}
