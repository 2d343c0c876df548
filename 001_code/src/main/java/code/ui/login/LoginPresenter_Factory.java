/*
 * Dagger factory that constructs a new LoginPresenter on every get() call from the login task,
 * logout task and Api providers. Unlike the other presenter factories here, it performs no field
 * injection after construction. create() builds the factory from the same three providers.
 */
package code.ui.login;

import code.jobs.task.LoginTask;
import code.jobs.task.LogoutTask;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private final Provider<LoginTask> loginTask;

    private final Provider<LogoutTask> logoutTask;

    private final Provider<Api> api;

    public LoginPresenter_Factory(Provider<LoginTask> loginTask, Provider<LogoutTask> logoutTask, Provider<Api> api) {
        this.loginTask = loginTask;
        this.logoutTask = logoutTask;
        this.api = api;
    }

    @Override
    public LoginPresenter get() {
        return new LoginPresenter(loginTask.get(), logoutTask.get(), api.get());
    }

    public static LoginPresenter_Factory create(Provider<LoginTask> loginTask, Provider<LogoutTask> logoutTask, Provider<Api> api) {
        return new LoginPresenter_Factory(loginTask, logoutTask, api);
    }
}
