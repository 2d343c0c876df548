/*
 * Dagger factory for the followers section presenter: on each get() it takes a
 * SectionFollowersPresenter from the provider, passes it through the module's provide method and
 * refuses null.
 */
package code.di;

import code.ui.main.section.followers.SectionFollowersContract;
import code.ui.main.section.followers.SectionFollowersPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SectionFollowersContract.Presenter by passing presenterProvider's SectionFollowersPresenter through
 * provideSectionFollowersPresenter.
 */
public final class PresenterModule_SectionFollowersFactory implements Factory<SectionFollowersContract.Presenter> {
    private final PresenterModule module;

    /**
     * Consulted on every get(), so instance sharing follows this provider's scope, not this
     * factory.
     */
    private final Provider<SectionFollowersPresenter> presenterProvider;

    public PresenterModule_SectionFollowersFactory(
            PresenterModule module, Provider<SectionFollowersPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SectionFollowersContract.Presenter get() {
        return providePresenter();
    }

    public SectionFollowersContract.Presenter providePresenter() {
        // The provide method's result is checked here; null throws NullPointerException with the
        // message below instead of being returned.
        return Preconditions.checkNotNull(
                module.provideSectionFollowersPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static factory method used by component code; it only forwards to the constructor.
     */
    public static PresenterModule_SectionFollowersFactory create(
            PresenterModule module, Provider<SectionFollowersPresenter> presenterProvider) {
        return new PresenterModule_SectionFollowersFactory(module, presenterProvider);
    }
}
