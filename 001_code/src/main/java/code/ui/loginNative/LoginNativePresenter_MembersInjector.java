/*
 * Sets the ViewModel factory field on a constructed native login presenter. Its factory calls this
 * before handing the instance out.
 */
package code.ui.loginNative;

import android.arch.lifecycle.ViewModelProvider;

public final class LoginNativePresenter_MembersInjector {
    public static void injectViewModelFactory(LoginNativePresenter instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
