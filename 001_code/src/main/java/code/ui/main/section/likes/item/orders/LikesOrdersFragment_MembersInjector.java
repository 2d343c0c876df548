/*
 * Assigns the presenter straight to the fragment's package-visible presenter field.
 */
package code.ui.main.section.likes.item.orders;

public final class LikesOrdersFragment_MembersInjector {

  public static void injectPresenter(LikesOrdersFragment instance, LikesOrdersContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
