/*
 * Writes the given presenter into the splash activity's presenter field, overwriting any previous
 * one.
 */
package code.ui.splash;

public final class SplashActivity_MembersInjector {
  public static void injectPresenter(SplashActivity instance,
      SplashContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
