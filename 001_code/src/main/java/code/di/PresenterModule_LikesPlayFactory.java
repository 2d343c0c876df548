/*
 * Delivers LikesPlayContract.Presenter by pulling a LikesPlayPresenter from presenterProvider and
 * running it through the module's provideLikesPlayPresenter, with a null check on the result. The
 * factory keeps no presenter, so each get() repeats the provider and module calls.
 */
package code.di;

import code.ui.main.section.likes.item.play.LikesPlayContract;
import code.ui.main.section.likes.item.play.LikesPlayPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LikesPlayContract.Presenter by passing presenterProvider's LikesPlayPresenter through
 * provideLikesPlayPresenter.
 */
public final class PresenterModule_LikesPlayFactory implements Factory<LikesPlayContract.Presenter> {
    private final PresenterModule module;

    private final Provider<LikesPlayPresenter> presenterProvider;

    public PresenterModule_LikesPlayFactory(
            PresenterModule module, Provider<LikesPlayPresenter> presenterProvider) {
        this.module = module;
        // No presenter is built here; only the module and provider are kept for later calls.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public LikesPlayContract.Presenter get() {
        return providePresenter();
    }

    public LikesPlayContract.Presenter providePresenter() {
        // If the module hands back null, a NullPointerException with this message is thrown here.
        return Preconditions.checkNotNull(
                module.provideLikesPlayPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_LikesPlayFactory create(
            PresenterModule module, Provider<LikesPlayPresenter> presenterProvider) {
        // Returns a new factory on each call, bound to the module and provider given.
        return new PresenterModule_LikesPlayFactory(module, presenterProvider);
    }
}
