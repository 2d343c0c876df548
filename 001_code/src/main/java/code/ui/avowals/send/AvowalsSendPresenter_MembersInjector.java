/*
 * Assigns the ViewModel factory to the presenter's field after construction. The presenter factory
 * calls this before returning the instance.
 */
package code.ui.avowals.send;

import android.arch.lifecycle.ViewModelProvider;

public final class AvowalsSendPresenter_MembersInjector {
    public static void injectViewModelFactory(AvowalsSendPresenter instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
