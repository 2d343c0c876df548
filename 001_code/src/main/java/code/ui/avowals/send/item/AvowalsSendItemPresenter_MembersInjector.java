/*
 * Sets the ViewModel factory field on an already built item presenter. The item presenter factory
 * calls this right after construction.
 */
package code.ui.avowals.send.item;

import android.arch.lifecycle.ViewModelProvider;

public final class AvowalsSendItemPresenter_MembersInjector {
    public static void injectViewModelFactory(AvowalsSendItemPresenter instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
