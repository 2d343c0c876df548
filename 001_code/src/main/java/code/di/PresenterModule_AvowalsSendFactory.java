/*
 * Maps a request for AvowalsSendContract.Presenter onto presenterProvider. Each get() takes an
 * AvowalsSendPresenter from it, runs it through the module's provideAvowalsSendPresenter and
 * returns it as the contract type. Whether callers share one presenter depends on
 * presenterProvider, since no instance is kept here.
 */
package code.di;

import code.ui.avowals.send.AvowalsSendContract;
import code.ui.avowals.send.AvowalsSendPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AvowalsSendContract.Presenter by passing presenterProvider's AvowalsSendPresenter through
 * provideAvowalsSendPresenter.
 */
public final class PresenterModule_AvowalsSendFactory implements Factory<AvowalsSendContract.Presenter> {
    private final PresenterModule module;

    private final Provider<AvowalsSendPresenter> presenterProvider;

    public PresenterModule_AvowalsSendFactory(
            PresenterModule module, Provider<AvowalsSendPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AvowalsSendContract.Presenter get() {
        return providePresenter();
    }

    public AvowalsSendContract.Presenter providePresenter() {
        // The provider is asked before the module runs, so a failure while building the presenter
        // surfaces here. A null from the module becomes a NullPointerException with this text.
        return Preconditions.checkNotNull(
                module.provideAvowalsSendPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_AvowalsSendFactory create(
            PresenterModule module, Provider<AvowalsSendPresenter> presenterProvider) {
        return new PresenterModule_AvowalsSendFactory(module, presenterProvider);
    }
}
