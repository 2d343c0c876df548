/*
 * Turns a request for AvowalsContract.Presenter into a fresh call on presenterProvider, passes the
 * result to the module's provideAvowalsPresenter and refuses a null return. Nothing is cached, so
 * each get() asks the provider again.
 */
package code.di;

import code.ui.main.section.avowals.item.AvowalsContract;
import code.ui.main.section.avowals.item.AvowalsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AvowalsContract.Presenter by passing presenterProvider's AvowalsPresenter through
 * provideAvowalsPresenter.
 */
public final class PresenterModule_AvowalsFactory implements Factory<AvowalsContract.Presenter> {
    private final PresenterModule module;

    private final Provider<AvowalsPresenter> presenterProvider;

    public PresenterModule_AvowalsFactory(
            PresenterModule module, Provider<AvowalsPresenter> presenterProvider) {
        this.module = module;
        // Only the references are stored here; no presenter is built until get() runs.
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AvowalsContract.Presenter get() {
        return providePresenter();
    }

    public AvowalsContract.Presenter providePresenter() {
        // A null from the module ends in a NullPointerException with this message instead of
        // reaching the injection point.
        return Preconditions.checkNotNull(
                module.provideAvowalsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_AvowalsFactory create(
            PresenterModule module, Provider<AvowalsPresenter> presenterProvider) {
        return new PresenterModule_AvowalsFactory(module, presenterProvider);
    }
}
