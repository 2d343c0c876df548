/*
 * Produces FriendsContract.Presenter by asking presenterProvider for a FriendsPresenter and
 * running it through the module's provideFriendsPresenter, with a null check on the way out. The
 * factory keeps no instance, so each get() repeats both calls.
 */
package code.di;

import code.ui.main.section.friends.item.FriendsContract;
import code.ui.main.section.friends.item.FriendsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FriendsContract.Presenter by passing presenterProvider's FriendsPresenter through
 * provideFriendsPresenter.
 */
public final class PresenterModule_FriendsFactory implements Factory<FriendsContract.Presenter> {
    private final PresenterModule module;

    private final Provider<FriendsPresenter> presenterProvider;

    public PresenterModule_FriendsFactory(
            PresenterModule module, Provider<FriendsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public FriendsContract.Presenter get() {
        // Both public ways in, get() and providePresenter(), give the same result.
        return providePresenter();
    }

    public FriendsContract.Presenter providePresenter() {
        // If the module returns null, a NullPointerException with this message is thrown here.
        return Preconditions.checkNotNull(
                module.provideFriendsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_FriendsFactory create(
            PresenterModule module, Provider<FriendsPresenter> presenterProvider) {
        return new PresenterModule_FriendsFactory(module, presenterProvider);
    }
}
