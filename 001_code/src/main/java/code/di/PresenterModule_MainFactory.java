/*
 * Supplies MainContract.Presenter by taking a MainPresenter from presenterProvider on every get()
 * and routing it through the module's provideMainPresenter. No presenter is held between calls, so
 * whether callers share one depends on the provider.
 */
package code.di;

import code.ui.main.MainContract;
import code.ui.main.MainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MainContract.Presenter by passing presenterProvider's MainPresenter through
 * provideMainPresenter.
 */
public final class PresenterModule_MainFactory implements Factory<MainContract.Presenter> {
    private final PresenterModule module;

    private final Provider<MainPresenter> presenterProvider;

    public PresenterModule_MainFactory(
            PresenterModule module, Provider<MainPresenter> presenterProvider) {
        this.module = module;
        // The module and provider stay fixed for this factory's whole life.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public MainContract.Presenter get() {
        return providePresenter();
    }

    public MainContract.Presenter providePresenter() {
        // A null from provideMainPresenter becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideMainPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_MainFactory create(
            PresenterModule module, Provider<MainPresenter> presenterProvider) {
        // Each call makes a new factory; none is reused.
        return new PresenterModule_MainFactory(module, presenterProvider);
    }
}
