/*
 * Yields LoginNativeContract.Presenter for the native login form. Each get() takes a
 * LoginNativePresenter from presenterProvider, passes it through the module's
 * provideLoginNativePresenter and refuses a null. Since this class keeps no instance, repeated
 * calls give one shared presenter only when presenterProvider returns the same object.
 */
package code.di;

import code.ui.loginNative.LoginNativeContract;
import code.ui.loginNative.LoginNativePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LoginNativeContract.Presenter by passing presenterProvider's LoginNativePresenter through
 * provideLoginNativePresenter.
 */
public final class PresenterModule_LoginNativeFactory implements Factory<LoginNativeContract.Presenter> {
    private final PresenterModule module;

    private final Provider<LoginNativePresenter> presenterProvider;

    public PresenterModule_LoginNativeFactory(
            PresenterModule module, Provider<LoginNativePresenter> presenterProvider) {
        this.module = module;
        // The constructor stores the two references and does not call the provider.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public LoginNativeContract.Presenter get() {
        return providePresenter();
    }

    public LoginNativeContract.Presenter providePresenter() {
        // The provider is called before the module; a null from the module ends in a
        // NullPointerException with this text.
        return Preconditions.checkNotNull(
                module.provideLoginNativePresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_LoginNativeFactory create(
            PresenterModule module, Provider<LoginNativePresenter> presenterProvider) {
        return new PresenterModule_LoginNativeFactory(module, presenterProvider);
    }
}
