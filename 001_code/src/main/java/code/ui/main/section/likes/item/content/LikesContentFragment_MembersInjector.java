/*
 * Assigns the presenter straight to the fragment's package-visible presenter field.
 */
package code.ui.main.section.likes.item.content;

public final class LikesContentFragment_MembersInjector {

  public static void injectPresenter(LikesContentFragment instance, LikesContentContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
