/*
 * Sets a GuestsPresenter's viewModelFactory field after construction, so the field must be
 * non-private and non-final within this package.
 */
package code.ui.main.section.guests.item;

import android.arch.lifecycle.ViewModelProvider;

public final class GuestsPresenter_MembersInjector {

  public static void injectViewModelFactory(
      GuestsPresenter instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
