/*
 * Builds FollowersBuyContract.Presenter on demand. Each get() asks presenterProvider for a
 * FollowersBuyPresenter, hands it to the module's provideFollowersBuyPresenter and checks that the
 * result is not null. Because this class stores no presenter, two get() calls give the same object
 * only if presenterProvider returns the same one.
 */
package code.di;

import code.ui.main.section.followers.item.buy.FollowersBuyContract;
import code.ui.main.section.followers.item.buy.FollowersBuyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FollowersBuyContract.Presenter by passing presenterProvider's FollowersBuyPresenter through
 * provideFollowersBuyPresenter.
 */
public final class PresenterModule_FollowersBuyFactory implements Factory<FollowersBuyContract.Presenter> {
    private final PresenterModule module;

    private final Provider<FollowersBuyPresenter> presenterProvider;

    public PresenterModule_FollowersBuyFactory(
            PresenterModule module, Provider<FollowersBuyPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public FollowersBuyContract.Presenter get() {
        // Delegates to providePresenter(), so both entry points behave the same.
        return providePresenter();
    }

    public FollowersBuyContract.Presenter providePresenter() {
        // The provider runs first as the argument, and a null from the module then throws a
        // NullPointerException with this text.
        return Preconditions.checkNotNull(
                module.provideFollowersBuyPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_FollowersBuyFactory create(
            PresenterModule module, Provider<FollowersBuyPresenter> presenterProvider) {
        return new PresenterModule_FollowersBuyFactory(module, presenterProvider);
    }
}
