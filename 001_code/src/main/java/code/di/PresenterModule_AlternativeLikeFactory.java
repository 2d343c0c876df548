/*
 * Supplies an AlternativeLikeContract.Presenter: a concrete AlternativeLikePresenter from its
 * provider is handed to the module's provideAlternativeLikePresenter, whose result callers see
 * only through the contract interface.
 */
package code.di;

import code.ui.settings.item.methodPost.AlternativeLikeContract;
import code.ui.settings.item.methodPost.AlternativeLikePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_AlternativeLikeFactory implements Factory {
  private final PresenterModule module;

  /**
   * Source of the concrete presenter; how it is built and whether it is shared is decided by
   * whoever supplies this provider.
   */
  private final Provider<AlternativeLikePresenter> alternativeLikePresenterProvider;

  public PresenterModule_AlternativeLikeFactory(PresenterModule module,
      Provider<AlternativeLikePresenter> alternativeLikePresenterProvider) {
    this.module = module;
    this.alternativeLikePresenterProvider = alternativeLikePresenterProvider;
  }

  @Override
  public AlternativeLikeContract.Presenter get() {
    // A null from the module is not allowed and throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideAlternativeLikePresenter(alternativeLikePresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PresenterModule_AlternativeLikeFactory create(PresenterModule module, Provider<AlternativeLikePresenter> alternativeLikePresenterProvider) {
    return new PresenterModule_AlternativeLikeFactory(module, alternativeLikePresenterProvider);
  }
}
