/*
 * Yields BannedContract.Presenter for the settings screen by pulling a BannedPresenter from
 * presenterProvider on every get() and sending it through the module's provideBannedPresenter. No
 * instance is held here, so the provider decides whether the presenter is shared.
 */
package code.di;

import code.ui.settings.item.banned.BannedContract;
import code.ui.settings.item.banned.BannedPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies BannedContract.Presenter by passing presenterProvider's BannedPresenter through
 * provideBannedPresenter.
 */
public final class PresenterModule_BannedFactory implements Factory<BannedContract.Presenter> {
    private final PresenterModule module;

    private final Provider<BannedPresenter> presenterProvider;

    public PresenterModule_BannedFactory(
            PresenterModule module, Provider<BannedPresenter> presenterProvider) {
        this.module = module;
        // The constructor only keeps the references and does not touch the provider.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public BannedContract.Presenter get() {
        return providePresenter();
    }

    public BannedContract.Presenter providePresenter() {
        // A null from provideBannedPresenter becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideBannedPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_BannedFactory create(
            PresenterModule module, Provider<BannedPresenter> presenterProvider) {
        return new PresenterModule_BannedFactory(module, presenterProvider);
    }
}
