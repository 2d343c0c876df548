/*
 * Answers requests for GuestsContract.Presenter by pulling a GuestsPresenter from
 * presenterProvider and sending it through the module's provideGuestsPresenter. Each get() does
 * both steps again, since this class holds no presenter of its own.
 */
package code.di;

import code.ui.main.section.guests.item.GuestsContract;
import code.ui.main.section.guests.item.GuestsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GuestsContract.Presenter by passing presenterProvider's GuestsPresenter through
 * provideGuestsPresenter.
 */
public final class PresenterModule_GuestsFactory implements Factory<GuestsContract.Presenter> {
    private final PresenterModule module;

    private final Provider<GuestsPresenter> presenterProvider;

    public PresenterModule_GuestsFactory(
            PresenterModule module, Provider<GuestsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public GuestsContract.Presenter get() {
        // get() simply forwards to providePresenter().
        return providePresenter();
    }

    public GuestsContract.Presenter providePresenter() {
        // The provider runs first, then the module; a null from the module throws a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideGuestsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_GuestsFactory create(
            PresenterModule module, Provider<GuestsPresenter> presenterProvider) {
        // Each call wraps the given module and provider in a new factory.
        return new PresenterModule_GuestsFactory(module, presenterProvider);
    }
}
