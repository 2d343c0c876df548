/*
 * Provides LoginContract.Presenter by asking presenterProvider for a LoginPresenter and passing it
 * through the module's provideLoginPresenter before returning it. No result is cached, so every
 * get() calls both again, and whether the presenter is shared depends on presenterProvider.
 */
package code.di;

import code.ui.login.LoginContract;
import code.ui.login.LoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LoginContract.Presenter by passing presenterProvider's LoginPresenter through
 * provideLoginPresenter.
 */
public final class PresenterModule_LoginFactory implements Factory<LoginContract.Presenter> {
    private final PresenterModule module;

    private final Provider<LoginPresenter> presenterProvider;

    public PresenterModule_LoginFactory(
            PresenterModule module, Provider<LoginPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public LoginContract.Presenter get() {
        // get() only forwards to providePresenter().
        return providePresenter();
    }

    public LoginContract.Presenter providePresenter() {
        // The module's return is checked here, and a null raises a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(
                module.provideLoginPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_LoginFactory create(
            PresenterModule module, Provider<LoginPresenter> presenterProvider) {
        return new PresenterModule_LoginFactory(module, presenterProvider);
    }
}
