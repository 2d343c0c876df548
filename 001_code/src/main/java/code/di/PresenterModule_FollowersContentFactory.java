/*
 * Supplies FollowersContentContract.Presenter by asking presenterProvider for a
 * FollowersContentPresenter on each get() and passing it through the module's
 * provideFollowersContentPresenter. The factory holds only the module and provider, so every call
 * repeats both steps. Any sharing of one presenter between callers comes from presenterProvider.
 */
package code.di;

import code.ui.main.section.followers.item.content.FollowersContentContract;
import code.ui.main.section.followers.item.content.FollowersContentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FollowersContentContract.Presenter by passing presenterProvider's FollowersContentPresenter through
 * provideFollowersContentPresenter.
 */
public final class PresenterModule_FollowersContentFactory implements Factory<FollowersContentContract.Presenter> {
    private final PresenterModule module;

    private final Provider<FollowersContentPresenter> presenterProvider;

    public PresenterModule_FollowersContentFactory(
            PresenterModule module, Provider<FollowersContentPresenter> presenterProvider) {
        this.module = module;
        // Both fields are final and set once, so the module and provider used never change for
        // this factory.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public FollowersContentContract.Presenter get() {
        return providePresenter();
    }

    public FollowersContentContract.Presenter providePresenter() {
        // A null returned by the module is turned into a NullPointerException with this message
        // rather than passed on.
        return Preconditions.checkNotNull(
                module.provideFollowersContentPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_FollowersContentFactory create(
            PresenterModule module, Provider<FollowersContentPresenter> presenterProvider) {
        return new PresenterModule_FollowersContentFactory(module, presenterProvider);
    }
}
