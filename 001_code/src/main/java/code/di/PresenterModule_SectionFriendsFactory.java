/*
 * Dagger factory for the friends section presenter: each get() pulls a SectionFriendsPresenter
 * from the provider, routes it through the module's provide method and rejects null.
 */
package code.di;

import code.ui.main.section.friends.SectionFriendsContract;
import code.ui.main.section.friends.SectionFriendsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SectionFriendsContract.Presenter by passing presenterProvider's SectionFriendsPresenter through
 * provideSectionFriendsPresenter.
 */
public final class PresenterModule_SectionFriendsFactory implements Factory<SectionFriendsContract.Presenter> {
    private final PresenterModule module;

    /**
     * Asked again on each get(); any sharing of presenters comes from this provider's scope.
     */
    private final Provider<SectionFriendsPresenter> presenterProvider;

    public PresenterModule_SectionFriendsFactory(
            PresenterModule module, Provider<SectionFriendsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SectionFriendsContract.Presenter get() {
        return providePresenter();
    }

    public SectionFriendsContract.Presenter providePresenter() {
        // A null return from the module throws NullPointerException here with the message below.
        return Preconditions.checkNotNull(
                module.provideSectionFriendsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creation path; it builds a new factory each call and keeps no state of its own.
     */
    public static PresenterModule_SectionFriendsFactory create(
            PresenterModule module, Provider<SectionFriendsPresenter> presenterProvider) {
        return new PresenterModule_SectionFriendsFactory(module, presenterProvider);
    }
}
