/*
 * Writes the supplied presenter directly into FollowersBuyFragment's presenter field; no checks
 * are made on it.
 */
package code.ui.main.section.followers.item.buy;

public final class FollowersBuyFragment_MembersInjector {
  public static void injectPresenter(
      FollowersBuyFragment instance, FollowersBuyContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
