/*
 * Hands out GeneralContract.Presenter for the general settings screen. Every get() takes a
 * GeneralPresenter from presenterProvider, passes it through the module's provideGeneralPresenter
 * and refuses null. Since no presenter is cached here, whether callers get one shared instance
 * depends on presenterProvider.
 */
package code.di;

import code.ui.settings.item.general.GeneralContract;
import code.ui.settings.item.general.GeneralPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GeneralContract.Presenter by passing presenterProvider's GeneralPresenter through
 * provideGeneralPresenter.
 */
public final class PresenterModule_GeneralSettingsFactory implements Factory<GeneralContract.Presenter> {
    private final PresenterModule module;

    private final Provider<GeneralPresenter> presenterProvider;

    public PresenterModule_GeneralSettingsFactory(
            PresenterModule module, Provider<GeneralPresenter> presenterProvider) {
        this.module = module;
        // The module and provider are fixed for the life of this factory.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public GeneralContract.Presenter get() {
        return providePresenter();
    }

    public GeneralContract.Presenter providePresenter() {
        // A null from provideGeneralPresenter becomes a NullPointerException with this text.
        return Preconditions.checkNotNull(
                module.provideGeneralPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_GeneralSettingsFactory create(
            PresenterModule module, Provider<GeneralPresenter> presenterProvider) {
        return new PresenterModule_GeneralSettingsFactory(module, presenterProvider);
    }
}
