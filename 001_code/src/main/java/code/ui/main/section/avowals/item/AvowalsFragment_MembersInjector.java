/*
 * Places the given presenter directly into AvowalsFragment's presenter field, unchecked.
 */
package code.ui.main.section.avowals.item;

public final class AvowalsFragment_MembersInjector {
  public static void injectPresenter(AvowalsFragment instance, AvowalsContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
