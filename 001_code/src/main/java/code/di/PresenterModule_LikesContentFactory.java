/*
 * Supplies LikesContentContract.Presenter. Each get() asks presenterProvider for a
 * LikesContentPresenter, passes it to the module's provideLikesContentPresenter and rejects a null
 * result. The factory stores just the module and provider, so both are called anew each time, and
 * the provider alone decides whether one presenter is reused.
 */
package code.di;

import code.ui.main.section.likes.item.content.LikesContentContract;
import code.ui.main.section.likes.item.content.LikesContentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LikesContentContract.Presenter by passing presenterProvider's LikesContentPresenter through
 * provideLikesContentPresenter.
 */
public final class PresenterModule_LikesContentFactory implements Factory<LikesContentContract.Presenter> {
    private final PresenterModule module;

    private final Provider<LikesContentPresenter> presenterProvider;

    public PresenterModule_LikesContentFactory(
            PresenterModule module, Provider<LikesContentPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public LikesContentContract.Presenter get() {
        // Same result as providePresenter(), which does the actual work.
        return providePresenter();
    }

    public LikesContentContract.Presenter providePresenter() {
        // A null from provideLikesContentPresenter surfaces as a NullPointerException with this
        // message instead of reaching the screen.
        return Preconditions.checkNotNull(
                module.provideLikesContentPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_LikesContentFactory create(
            PresenterModule module, Provider<LikesContentPresenter> presenterProvider) {
        return new PresenterModule_LikesContentFactory(module, presenterProvider);
    }
}
