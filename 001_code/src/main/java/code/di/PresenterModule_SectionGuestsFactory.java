/*
 * Dagger factory for the guests section presenter: each get() takes a SectionGuestsPresenter from
 * the provider, passes it through the module's provide method and fails on null.
 */
package code.di;

import code.ui.main.section.guests.SectionGuestsContract;
import code.ui.main.section.guests.SectionGuestsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SectionGuestsContract.Presenter by passing presenterProvider's SectionGuestsPresenter through
 * provideSectionGuestsPresenter.
 */
public final class PresenterModule_SectionGuestsFactory implements Factory<SectionGuestsContract.Presenter> {
    private final PresenterModule module;

    /**
     * Read on every get(), so this provider alone decides whether presenters are reused.
     */
    private final Provider<SectionGuestsPresenter> presenterProvider;

    public PresenterModule_SectionGuestsFactory(
            PresenterModule module, Provider<SectionGuestsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SectionGuestsContract.Presenter get() {
        return providePresenter();
    }

    public SectionGuestsContract.Presenter providePresenter() {
        // If the module returns null, this throws NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideSectionGuestsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Forwards to the constructor; used by component code to build the binding.
     */
    public static PresenterModule_SectionGuestsFactory create(
            PresenterModule module, Provider<SectionGuestsPresenter> presenterProvider) {
        return new PresenterModule_SectionGuestsFactory(module, presenterProvider);
    }
}
