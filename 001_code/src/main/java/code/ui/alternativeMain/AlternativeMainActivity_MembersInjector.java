/*
 * Sets the activity's presenter field to the given presenter, replacing any value already there,
 * with no checks.
 */
package code.ui.alternativeMain;

import code.ui.main.AlternativeMainContract;

public final class AlternativeMainActivity_MembersInjector {
  public static void injectPresenter(AlternativeMainActivity instance, AlternativeMainContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
