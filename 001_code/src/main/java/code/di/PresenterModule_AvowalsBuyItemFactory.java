/*
 * Provides an AvowalsBuyContract.Presenter, obtained by passing the AvowalsBuyPresenter from its
 * provider to the module's provideAvowalsBuyPresenter.
 */
package code.di;

import code.ui.avowals.buy.AvowalsBuyContract;
import code.ui.avowals.buy.AvowalsBuyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_AvowalsBuyItemFactory implements Factory {
  private final PresenterModule module;

  /**
   * Only read inside get(), so no presenter is requested from it until get() runs, and it is asked
   * again on every call.
   */
  private final Provider<AvowalsBuyPresenter> avowalsBuyPresenterProvider;

  public PresenterModule_AvowalsBuyItemFactory(PresenterModule module,
      Provider<AvowalsBuyPresenter> avowalsBuyPresenterProvider) {
    this.module = module;
    this.avowalsBuyPresenterProvider = avowalsBuyPresenterProvider;
  }

  @Override
  public AvowalsBuyContract.Presenter get() {
    // A null presenter from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideAvowalsBuyPresenter(avowalsBuyPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PresenterModule_AvowalsBuyItemFactory create(PresenterModule module, Provider<AvowalsBuyPresenter> avowalsBuyPresenterProvider) {
    return new PresenterModule_AvowalsBuyItemFactory(module, avowalsBuyPresenterProvider);
  }
}
