/*
 * Supplies a StatisticContract.Presenter. Each get call takes a StatisticPresenter from
 * presenterProvider, passes it to the module's provideStatisticPresenter, and returns what comes
 * back once it is confirmed non-null.
 */
package code.di;

import code.ui.main.section.statistics.item.StatisticContract;
import code.ui.main.section.statistics.item.StatisticPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_SettingsFactory implements Factory<StatisticContract.Presenter> {
    private final PresenterModule module;

    private final Provider<StatisticPresenter> presenterProvider;

    public PresenterModule_SettingsFactory(
            PresenterModule module, Provider<StatisticPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public StatisticContract.Presenter get() {
        return providePresenter();
    }

    /**
     * The provider is called on every invocation, so instance reuse is decided by
     * presenterProvider alone. A null module result throws a NullPointerException carrying the
     * message below.
     */
    public StatisticContract.Presenter providePresenter() {
        return Preconditions.checkNotNull(
                module.provideStatisticPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_SettingsFactory create(
            PresenterModule module, Provider<StatisticPresenter> presenterProvider) {
        return new PresenterModule_SettingsFactory(module, presenterProvider);
    }
}
