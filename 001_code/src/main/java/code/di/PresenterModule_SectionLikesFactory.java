/*
 * Supplies the likes-section presenter under its contract type. Each get call asks
 * presenterProvider for a concrete SectionLikesPresenter, passes it to the module's
 * provideSectionLikesPresenter, and returns the result after a null check.
 */
package code.di;

import code.ui.main.section.likes.SectionLikesContract;
import code.ui.main.section.likes.SectionLikesPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_SectionLikesFactory implements Factory<SectionLikesContract.Presenter> {
    private final PresenterModule module;

    private final Provider<SectionLikesPresenter> presenterProvider;

    public PresenterModule_SectionLikesFactory(
            PresenterModule module, Provider<SectionLikesPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SectionLikesContract.Presenter get() {
        return providePresenter();
    }

    /**
     * Nothing is cached, so every call builds the result anew. If the module returns null,
     * checkNotNull throws a NullPointerException carrying the message below.
     */
    public SectionLikesContract.Presenter providePresenter() {
        return Preconditions.checkNotNull(
                module.provideSectionLikesPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_SectionLikesFactory create(
            PresenterModule module, Provider<SectionLikesPresenter> presenterProvider) {
        return new PresenterModule_SectionLikesFactory(module, presenterProvider);
    }
}
