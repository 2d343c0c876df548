/*
 * Assigns the presenter straight to the fragment's package-visible presenter field.
 */
package code.ui.main.section.likes;

public final class SectionLikesFragment_MembersInjector {

  public static void injectPresenter(SectionLikesFragment instance, SectionLikesContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
