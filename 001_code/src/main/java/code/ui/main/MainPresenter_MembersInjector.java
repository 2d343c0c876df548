/*
 * Writes a ViewModelProvider.Factory into MainPresenter's viewModelFactory field;
 * MainPresenter_Factory calls it right after construction.
 */
package code.ui.main;

import android.arch.lifecycle.ViewModelProvider;

public final class MainPresenter_MembersInjector {
  public static void injectViewModelFactory(
      MainPresenter instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
