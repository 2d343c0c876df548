/*
 * Sets SectionAvowalsPresenter's viewModelFactory field directly; SectionAvowalsPresenter_Factory
 * calls it after constructing the presenter.
 */
package code.ui.main.section.avowals;

import android.arch.lifecycle.ViewModelProvider;

public final class SectionAvowalsPresenter_MembersInjector {
  public static void injectViewModelFactory(
      SectionAvowalsPresenter instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
