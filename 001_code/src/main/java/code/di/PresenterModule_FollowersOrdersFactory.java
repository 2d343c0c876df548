/*
 * Delivers FollowersOrdersContract.Presenter by taking a FollowersOrdersPresenter from
 * presenterProvider and routing it through the module's provideFollowersOrdersPresenter. Nothing
 * is memoised, so every get() calls the provider and the module again, and the provider alone
 * decides whether the same presenter comes back.
 */
package code.di;

import code.ui.main.section.followers.item.orders.FollowersOrdersContract;
import code.ui.main.section.followers.item.orders.FollowersOrdersPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FollowersOrdersContract.Presenter by passing presenterProvider's FollowersOrdersPresenter through
 * provideFollowersOrdersPresenter.
 */
public final class PresenterModule_FollowersOrdersFactory implements Factory<FollowersOrdersContract.Presenter> {
    private final PresenterModule module;

    private final Provider<FollowersOrdersPresenter> presenterProvider;

    public PresenterModule_FollowersOrdersFactory(
            PresenterModule module, Provider<FollowersOrdersPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public FollowersOrdersContract.Presenter get() {
        // get() adds no work of its own beyond providePresenter().
        return providePresenter();
    }

    public FollowersOrdersContract.Presenter providePresenter() {
        // The module's result must be non-null; otherwise a NullPointerException with this text is
        // thrown at this point.
        return Preconditions.checkNotNull(
                module.provideFollowersOrdersPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_FollowersOrdersFactory create(
            PresenterModule module, Provider<FollowersOrdersPresenter> presenterProvider) {
        // Returns a new factory each time, bound to the given module and provider.
        return new PresenterModule_FollowersOrdersFactory(module, presenterProvider);
    }
}
