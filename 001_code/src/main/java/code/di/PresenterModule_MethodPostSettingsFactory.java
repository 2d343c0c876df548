/*
 * Hands out MethodPostContract.Presenter for the settings screen. On each get() it takes a
 * MethodPostPresenter from presenterProvider, passes it through the module's
 * provideMethodPostPresenter and checks the result for null. Because nothing is cached, both calls
 * run every time, and the provider alone decides whether one presenter is shared.
 */
package code.di;

import code.ui.settings.item.methodPost.MethodPostContract;
import code.ui.settings.item.methodPost.MethodPostPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MethodPostContract.Presenter by passing presenterProvider's MethodPostPresenter through
 * provideMethodPostPresenter.
 */
public final class PresenterModule_MethodPostSettingsFactory implements Factory<MethodPostContract.Presenter> {
    private final PresenterModule module;

    private final Provider<MethodPostPresenter> presenterProvider;

    public PresenterModule_MethodPostSettingsFactory(
            PresenterModule module, Provider<MethodPostPresenter> presenterProvider) {
        this.module = module;
        // Only references are kept; building the presenter waits until get() or providePresenter()
        // runs.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public MethodPostContract.Presenter get() {
        return providePresenter();
    }

    public MethodPostContract.Presenter providePresenter() {
        // A null returned by the module throws a NullPointerException with this text instead of
        // being handed on.
        return Preconditions.checkNotNull(
                module.provideMethodPostPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_MethodPostSettingsFactory create(
            PresenterModule module, Provider<MethodPostPresenter> presenterProvider) {
        return new PresenterModule_MethodPostSettingsFactory(module, presenterProvider);
    }
}
