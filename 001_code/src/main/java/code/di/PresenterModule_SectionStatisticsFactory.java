/*
 * Produces the statistics-section presenter as its contract interface. A get call fetches a
 * SectionStatisticsPresenter from presenterProvider, routes it through the module's
 * provideSectionStatisticsPresenter, and checks the outcome for null before returning it.
 */
package code.di;

import code.ui.main.section.statistics.SectionStatisticsContract;
import code.ui.main.section.statistics.SectionStatisticsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_SectionStatisticsFactory
        implements Factory<SectionStatisticsContract.Presenter> {
    private final PresenterModule module;

    private final Provider<SectionStatisticsPresenter> presenterProvider;

    public PresenterModule_SectionStatisticsFactory(
            PresenterModule module, Provider<SectionStatisticsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SectionStatisticsContract.Presenter get() {
        return providePresenter();
    }

    /**
     * The order is fixed: the provider is asked first, then the module method runs on that
     * instance. A null module result makes checkNotNull throw a NullPointerException with the text
     * below, so callers never receive null.
     */
    public SectionStatisticsContract.Presenter providePresenter() {
        return Preconditions.checkNotNull(
                module.provideSectionStatisticsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterModule_SectionStatisticsFactory create(
            PresenterModule module, Provider<SectionStatisticsPresenter> presenterProvider) {
        return new PresenterModule_SectionStatisticsFactory(module, presenterProvider);
    }
}
