/*
 * Provides an AlternativeMainContract.Presenter by giving the AlternativeMainPresenter from its
 * provider to the module's provideAlternativeMainPresenter and checking the result.
 */
package code.di;

import code.ui.main.AlternativeMainContract;
import code.ui.main.AlternativeMainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_AlternativeMainFactory implements Factory {
  private final PresenterModule module;

  private final Provider<AlternativeMainPresenter> alternativeMainPresenterProvider;

  public PresenterModule_AlternativeMainFactory(PresenterModule module,
      Provider<AlternativeMainPresenter> alternativeMainPresenterProvider) {
    this.module = module;
    this.alternativeMainPresenterProvider = alternativeMainPresenterProvider;
  }

  /**
   * Each call resolves the concrete presenter again and stores nothing, so any reuse of one
   * presenter must come from the provider; a null result throws NullPointerException.
   */
  @Override
  public AlternativeMainContract.Presenter get() {
    return Preconditions.checkNotNull(module.provideAlternativeMainPresenter(alternativeMainPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static constructor wrapper; the arguments are stored unchecked.
   */
  public static PresenterModule_AlternativeMainFactory create(PresenterModule module, Provider<AlternativeMainPresenter> alternativeMainPresenterProvider) {
    return new PresenterModule_AlternativeMainFactory(module, alternativeMainPresenterProvider);
  }
}
