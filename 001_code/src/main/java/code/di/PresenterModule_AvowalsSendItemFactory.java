/*
 * Answers each request for AvowalsSendItemContract.Presenter by taking an AvowalsSendItemPresenter
 * from presenterProvider and passing it through the module's provideAvowalsSendItemPresenter.
 * get() and providePresenter() do the same work, and neither keeps the result, so any reuse of one
 * presenter comes from presenterProvider.
 */
package code.di;

import code.ui.avowals.send.item.AvowalsSendItemContract;
import code.ui.avowals.send.item.AvowalsSendItemPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AvowalsSendItemContract.Presenter by passing presenterProvider's AvowalsSendItemPresenter through
 * provideAvowalsSendItemPresenter.
 */
public final class PresenterModule_AvowalsSendItemFactory implements Factory<AvowalsSendItemContract.Presenter> {
    private final PresenterModule module;

    private final Provider<AvowalsSendItemPresenter> presenterProvider;

    public PresenterModule_AvowalsSendItemFactory(
            PresenterModule module, Provider<AvowalsSendItemPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AvowalsSendItemContract.Presenter get() {
        return providePresenter();
    }

    public AvowalsSendItemContract.Presenter providePresenter() {
        // The module's return is checked before it leaves, and a null raises a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideAvowalsSendItemPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_AvowalsSendItemFactory create(
            PresenterModule module, Provider<AvowalsSendItemPresenter> presenterProvider) {
        // Each call makes a new factory around the same module and provider; no factory is reused.
        return new PresenterModule_AvowalsSendItemFactory(module, presenterProvider);
    }
}
