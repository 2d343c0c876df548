/*
 * Dagger factory for the notifications settings presenter: each get() takes one
 * NotificationsPresenter from the provider, passes it to the module's provide method and refuses a
 * null result.
 */
package code.di;

import code.ui.settings.item.notifications.NotificationsContract;
import code.ui.settings.item.notifications.NotificationsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies NotificationsContract.Presenter by passing presenterProvider's NotificationsPresenter through
 * provideNotificationsPresenter.
 */
public final class PresenterModule_NotificationsSettingsFactory implements Factory<NotificationsContract.Presenter> {
    private final PresenterModule module;

    /**
     * Read on every get(), so this provider's own scoping decides whether callers share one
     * presenter.
     */
    private final Provider<NotificationsPresenter> presenterProvider;

    public PresenterModule_NotificationsSettingsFactory(
            PresenterModule module, Provider<NotificationsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public NotificationsContract.Presenter get() {
        return providePresenter();
    }

    public NotificationsContract.Presenter providePresenter() {
        // If the provide method returns null, this throws NullPointerException with the message
        // below, so a null never reaches an injection site.
        return Preconditions.checkNotNull(
                module.provideNotificationsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry for component code; it does the same as the constructor and caches nothing.
     */
    public static PresenterModule_NotificationsSettingsFactory create(
            PresenterModule module, Provider<NotificationsPresenter> presenterProvider) {
        return new PresenterModule_NotificationsSettingsFactory(module, presenterProvider);
    }
}
