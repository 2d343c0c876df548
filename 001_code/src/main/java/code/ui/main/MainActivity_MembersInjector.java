/*
 * Assigns the given presenter straight into MainActivity's presenter field, with no null check.
 */
package code.ui.main;

public final class MainActivity_MembersInjector {
  public static void injectPresenter(MainActivity instance, MainContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
