/*
 * On each get(), takes a FollowersPlayPresenter from presenterProvider, gives it to the module's
 * provideFollowersPlayPresenter and returns it as FollowersPlayContract.Presenter. No result is
 * stored, so repeated calls share a presenter only when presenterProvider hands back the same one.
 */
package code.di;

import code.ui.main.section.followers.item.play.FollowersPlayContract;
import code.ui.main.section.followers.item.play.FollowersPlayPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FollowersPlayContract.Presenter by passing presenterProvider's FollowersPlayPresenter through
 * provideFollowersPlayPresenter.
 */
public final class PresenterModule_FollowersPlayFactory implements Factory<FollowersPlayContract.Presenter> {
    private final PresenterModule module;

    private final Provider<FollowersPlayPresenter> presenterProvider;

    public PresenterModule_FollowersPlayFactory(
            PresenterModule module, Provider<FollowersPlayPresenter> presenterProvider) {
        this.module = module;
        // Storing the references does not build anything; the provider is first used in
        // providePresenter().
        this.presenterProvider = presenterProvider;
    }

    @Override
    public FollowersPlayContract.Presenter get() {
        return providePresenter();
    }

    public FollowersPlayContract.Presenter providePresenter() {
        // The provider is called before the module, and a null from the module ends in a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideFollowersPlayPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_FollowersPlayFactory create(
            PresenterModule module, Provider<FollowersPlayPresenter> presenterProvider) {
        return new PresenterModule_FollowersPlayFactory(module, presenterProvider);
    }
}
