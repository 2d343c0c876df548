/*
 * Exposes the settings-section presenter as SectionSettingsContract.Presenter. On every get, it
 * takes a SectionSettingsPresenter from presenterProvider, hands it to the module's
 * provideSectionSettingsPresenter, and returns that value once a null check passes.
 */
package code.di;

import code.ui.main.section.settings.SectionSettingsContract;
import code.ui.main.section.settings.SectionSettingsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_SectionSettingsFactory implements Factory<SectionSettingsContract.Presenter> {
    private final PresenterModule module;

    private final Provider<SectionSettingsPresenter> presenterProvider;

    public PresenterModule_SectionSettingsFactory(
            PresenterModule module, Provider<SectionSettingsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SectionSettingsContract.Presenter get() {
        return providePresenter();
    }

    /**
     * The provider is queried on each call, so whether instances are shared depends entirely on
     * presenterProvider. A null from the module fails here with a NullPointerException instead of
     * reaching the caller.
     */
    public SectionSettingsContract.Presenter providePresenter() {
        return Preconditions.checkNotNull(
                module.provideSectionSettingsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_SectionSettingsFactory create(
            PresenterModule module, Provider<SectionSettingsPresenter> presenterProvider) {
        return new PresenterModule_SectionSettingsFactory(module, presenterProvider);
    }
}
