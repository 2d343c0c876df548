/*
 * Writes the given presenter into the fragment's presenter field, replacing any earlier value.
 */
package code.ui.avowals.buy;

public final class AvowalsBuyFragment_MembersInjector {
  public static void injectPresenter(AvowalsBuyFragment instance, AvowalsBuyContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
