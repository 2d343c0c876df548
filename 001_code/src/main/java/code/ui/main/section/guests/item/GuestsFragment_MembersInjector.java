/*
 * Assigns the presenter straight to the fragment's presenter field, which must therefore be
 * visible within this package.
 */
package code.ui.main.section.guests.item;

public final class GuestsFragment_MembersInjector {

  public static void injectPresenter(GuestsFragment instance, GuestsContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
