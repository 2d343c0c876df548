/*
 * Dagger factory for the avowals section presenter: each get() draws a SectionAvowalsPresenter
 * from the provider, passes it through the module's provide method and stops a null there.
 */
package code.di;

import code.ui.main.section.avowals.SectionAvowalsContract;
import code.ui.main.section.avowals.SectionAvowalsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SectionAvowalsContract.Presenter by passing presenterProvider's SectionAvowalsPresenter through
 * provideSectionAvowalsPresenter.
 */
public final class PresenterModule_SectionAvowalsFactory implements Factory<SectionAvowalsContract.Presenter> {
    private final PresenterModule module;

    /**
     * Queried anew on each get(); whether the same instance comes back depends on how this
     * provider is scoped.
     */
    private final Provider<SectionAvowalsPresenter> presenterProvider;

    public PresenterModule_SectionAvowalsFactory(
            PresenterModule module, Provider<SectionAvowalsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SectionAvowalsContract.Presenter get() {
        return providePresenter();
    }

    public SectionAvowalsContract.Presenter providePresenter() {
        // A null result throws NullPointerException carrying the message below rather than being
        // injected.
        return Preconditions.checkNotNull(
                module.provideSectionAvowalsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to calling the constructor; nothing is cached here.
     */
    public static PresenterModule_SectionAvowalsFactory create(
            PresenterModule module, Provider<SectionAvowalsPresenter> presenterProvider) {
        return new PresenterModule_SectionAvowalsFactory(module, presenterProvider);
    }
}
