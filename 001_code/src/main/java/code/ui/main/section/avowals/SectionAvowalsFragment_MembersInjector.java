/*
 * Stores the injected presenter in SectionAvowalsFragment's presenter field by direct assignment,
 * without any checks.
 */
package code.ui.main.section.avowals;

public final class SectionAvowalsFragment_MembersInjector {
  public static void injectPresenter(
      SectionAvowalsFragment instance, SectionAvowalsContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
