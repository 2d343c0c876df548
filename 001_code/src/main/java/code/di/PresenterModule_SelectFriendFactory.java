/*
 * Hands out the friend-selection presenter typed as SelectFriendContract.Presenter. Every get
 * pulls a SelectFriendPresenter from presenterProvider, lets the module's
 * provideSelectFriendPresenter turn it into the contract type, and rejects a null result.
 */
package code.di;

import code.ui.selectfriend.SelectFriendContract;
import code.ui.selectfriend.SelectFriendPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_SelectFriendFactory implements Factory<SelectFriendContract.Presenter> {
    private final PresenterModule module;

    private final Provider<SelectFriendPresenter> presenterProvider;

    public PresenterModule_SelectFriendFactory(
            PresenterModule module, Provider<SelectFriendPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SelectFriendContract.Presenter get() {
        return providePresenter();
    }

    /**
     * With no caching in this class, two calls return the same object only if the provider or
     * module reuses one. A null from the module throws a NullPointerException.
     */
    public SelectFriendContract.Presenter providePresenter() {
        return Preconditions.checkNotNull(
                module.provideSelectFriendPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_SelectFriendFactory create(
            PresenterModule module, Provider<SelectFriendPresenter> presenterProvider) {
        return new PresenterModule_SelectFriendFactory(module, presenterProvider);
    }
}
