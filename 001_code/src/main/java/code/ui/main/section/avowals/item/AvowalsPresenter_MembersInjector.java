/*
 * Assigns AvowalsPresenter's viewModelFactory field; AvowalsPresenter_Factory calls this once for
 * each presenter it constructs.
 */
package code.ui.main.section.avowals.item;

import android.arch.lifecycle.ViewModelProvider;

public final class AvowalsPresenter_MembersInjector {
  public static void injectViewModelFactory(
      AvowalsPresenter instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
