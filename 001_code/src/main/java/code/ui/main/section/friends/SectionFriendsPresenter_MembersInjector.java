/*
 * Writes the view model factory straight into the presenter's field.
 * SectionFriendsPresenter_Factory calls it right after construction.
 */
package code.ui.main.section.friends;

import android.arch.lifecycle.ViewModelProvider;

public final class SectionFriendsPresenter_MembersInjector {

    public static void injectViewModelFactory(SectionFriendsPresenter instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}
