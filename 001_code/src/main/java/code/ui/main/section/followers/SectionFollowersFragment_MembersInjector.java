/*
 * Copies the given presenter into SectionFollowersFragment's presenter field by plain assignment,
 * without validation.
 */
package code.ui.main.section.followers;

public final class SectionFollowersFragment_MembersInjector {
  public static void injectPresenter(
      SectionFollowersFragment instance, SectionFollowersContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
