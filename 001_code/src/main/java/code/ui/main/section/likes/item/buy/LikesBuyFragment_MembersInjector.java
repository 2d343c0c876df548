/*
 * Assigns the presenter straight to the fragment's package-visible presenter field.
 */
package code.ui.main.section.likes.item.buy;

public final class LikesBuyFragment_MembersInjector {

  public static void injectPresenter(LikesBuyFragment instance, LikesBuyContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
