/*
 * Dagger factory that creates a LoginNativePresenter on each get(). The login and logout tasks go
 * to the constructor, then the ViewModel factory is injected into a field before the instance is
 * returned. create() is the static way to build this factory from the three providers.
 */
package code.ui.loginNative;

import android.arch.lifecycle.ViewModelProvider;

import code.jobs.task.LoginTask;
import code.jobs.task.LogoutTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginNativePresenter_Factory implements Factory<LoginNativePresenter> {
    private final Provider<LoginTask> loginTask;

    private final Provider<LogoutTask> logoutTask;

    private final Provider<ViewModelProvider.Factory> viewModelFactory;

    public LoginNativePresenter_Factory(Provider<LoginTask> loginTask, Provider<LogoutTask> logoutTask, Provider<ViewModelProvider.Factory> viewModelFactory) {
        this.loginTask = loginTask;
        this.logoutTask = logoutTask;
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public LoginNativePresenter get() {
        LoginNativePresenter instance = new LoginNativePresenter(loginTask.get(), logoutTask.get());
        // Runs after the constructor, so the presenter's constructor cannot rely on
        // viewModelFactory.
        LoginNativePresenter_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        return instance;
    }

    public static LoginNativePresenter_Factory create(Provider<LoginTask> loginTask, Provider<LogoutTask> logoutTask, Provider<ViewModelProvider.Factory> viewModelFactory) {
        return new LoginNativePresenter_Factory(loginTask, logoutTask, viewModelFactory);
    }
}
