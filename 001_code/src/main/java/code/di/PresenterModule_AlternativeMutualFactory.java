/*
 * Yields an AlternativeMutualContract.Presenter, taking the concrete AlternativeMutualPresenter
 * from its provider and passing it through the module's provideAlternativeMutualPresenter.
 */
package code.di;

import code.ui.settings.item.methodPost.AlternativeMutualContract;
import code.ui.settings.item.methodPost.AlternativeMutualPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_AlternativeMutualFactory implements Factory {
  private final PresenterModule module;

  /**
   * Held rather than resolved at construction, so no presenter is requested until get() runs.
   */
  private final Provider<AlternativeMutualPresenter> alternativeMutualPresenterProvider;

  public PresenterModule_AlternativeMutualFactory(PresenterModule module,
      Provider<AlternativeMutualPresenter> alternativeMutualPresenterProvider) {
    this.module = module;
    this.alternativeMutualPresenterProvider = alternativeMutualPresenterProvider;
  }

  @Override
  public AlternativeMutualContract.Presenter get() {
    // The provider is called first, then the module; a null from the module triggers
    // NullPointerException with this message instead of handing back a null presenter.
    return Preconditions.checkNotNull(module.provideAlternativeMutualPresenter(alternativeMutualPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PresenterModule_AlternativeMutualFactory create(PresenterModule module,
      Provider<AlternativeMutualPresenter> alternativeMutualPresenterProvider) {
    return new PresenterModule_AlternativeMutualFactory(module, alternativeMutualPresenterProvider);
  }
}
