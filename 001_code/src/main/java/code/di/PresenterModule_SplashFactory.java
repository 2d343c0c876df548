/*
 * Provides the splash presenter as SplashContract.Presenter. Every get obtains a SplashPresenter
 * from presenterProvider, feeds it to the module's provideSplashPresenter, and returns the
 * non-null result.
 */
package code.di;

import code.ui.splash.SplashContract;
import code.ui.splash.SplashPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_SplashFactory implements Factory<SplashContract.Presenter> {
    private final PresenterModule module;

    private final Provider<SplashPresenter> presenterProvider;

    public PresenterModule_SplashFactory(
            PresenterModule module, Provider<SplashPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SplashContract.Presenter get() {
        return providePresenter();
    }

    /**
     * There is no caching, so each call goes through the provider and the module again. If the
     * module gives null, checkNotNull throws a NullPointerException with the text below.
     */
    public SplashContract.Presenter providePresenter() {
        return Preconditions.checkNotNull(
                module.provideSplashPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_SplashFactory create(
            PresenterModule module, Provider<SplashPresenter> presenterProvider) {
        return new PresenterModule_SplashFactory(module, presenterProvider);
    }
}
