/*
 * Turns each request for LikesOrdersContract.Presenter into a call on presenterProvider for a
 * LikesOrdersPresenter, which then passes through the module's provideLikesOrdersPresenter.
 * Nothing is remembered between calls, so repeated get() calls return one shared presenter only if
 * presenterProvider does.
 */
package code.di;

import code.ui.main.section.likes.item.orders.LikesOrdersContract;
import code.ui.main.section.likes.item.orders.LikesOrdersPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LikesOrdersContract.Presenter by passing presenterProvider's LikesOrdersPresenter through
 * provideLikesOrdersPresenter.
 */
public final class PresenterModule_LikesOrdersFactory implements Factory<LikesOrdersContract.Presenter> {
    private final PresenterModule module;

    private final Provider<LikesOrdersPresenter> presenterProvider;

    public PresenterModule_LikesOrdersFactory(
            PresenterModule module, Provider<LikesOrdersPresenter> presenterProvider) {
        this.module = module;
        // Both references are final and set only here.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public LikesOrdersContract.Presenter get() {
        return providePresenter();
    }

    public LikesOrdersContract.Presenter providePresenter() {
        // The argument is built first by the provider; a null return from the module then throws a
        // NullPointerException with this text.
        return Preconditions.checkNotNull(
                module.provideLikesOrdersPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_LikesOrdersFactory create(
            PresenterModule module, Provider<LikesOrdersPresenter> presenterProvider) {
        return new PresenterModule_LikesOrdersFactory(module, presenterProvider);
    }
}
