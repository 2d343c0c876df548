/*
 * Supplies an AnalysisItemContract.Presenter by feeding the AnalysisItemPresenter its provider
 * yields into the module's provideAnalysisItemPresenter.
 */
package code.di;

import code.ui.analysis.item.AnalysisItemContract;
import code.ui.analysis.item.AnalysisItemPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_AnalysisItemFactory implements Factory {
  private final PresenterModule module;

  private final Provider<AnalysisItemPresenter> analysisItemPresenterProvider;

  public PresenterModule_AnalysisItemFactory(PresenterModule module,
      Provider<AnalysisItemPresenter> analysisItemPresenterProvider) {
    this.module = module;
    this.analysisItemPresenterProvider = analysisItemPresenterProvider;
  }

  /**
   * Callers receive the presenter typed as AnalysisItemContract.Presenter, so they depend only on
   * that interface; each call reruns the provider and the module and rejects null with
   * NullPointerException.
   */
  @Override
  public AnalysisItemContract.Presenter get() {
    return Preconditions.checkNotNull(module.provideAnalysisItemPresenter(analysisItemPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a new factory every time; a null module fails only inside get().
   */
  public static PresenterModule_AnalysisItemFactory create(PresenterModule module, Provider<AnalysisItemPresenter> analysisItemPresenterProvider) {
    return new PresenterModule_AnalysisItemFactory(module, analysisItemPresenterProvider);
  }
}
