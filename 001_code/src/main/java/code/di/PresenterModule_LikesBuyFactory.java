/*
 * Gives out LikesBuyContract.Presenter by taking a LikesBuyPresenter from presenterProvider on
 * every get(), passing it through the module's provideLikesBuyPresenter and checking that the
 * result is non-null. No instance is kept, so any sharing between callers comes from the provider.
 */
package code.di;

import code.ui.main.section.likes.item.buy.LikesBuyContract;
import code.ui.main.section.likes.item.buy.LikesBuyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LikesBuyContract.Presenter by passing presenterProvider's LikesBuyPresenter through
 * provideLikesBuyPresenter.
 */
public final class PresenterModule_LikesBuyFactory implements Factory<LikesBuyContract.Presenter> {
    private final PresenterModule module;

    private final Provider<LikesBuyPresenter> presenterProvider;

    public PresenterModule_LikesBuyFactory(
            PresenterModule module, Provider<LikesBuyPresenter> presenterProvider) {
        this.module = module;
        // The constructor stores references only; presenterProvider is not called until a
        // presenter is asked for.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public LikesBuyContract.Presenter get() {
        return providePresenter();
    }

    public LikesBuyContract.Presenter providePresenter() {
        // A null from the module results in a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideLikesBuyPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_LikesBuyFactory create(
            PresenterModule module, Provider<LikesBuyPresenter> presenterProvider) {
        return new PresenterModule_LikesBuyFactory(module, presenterProvider);
    }
}
