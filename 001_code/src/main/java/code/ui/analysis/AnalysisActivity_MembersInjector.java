/*
 * Writes the given presenter into the activity's presenter field, replacing any value.
 */
package code.ui.analysis;

public final class AnalysisActivity_MembersInjector {
  public static void injectPresenter(AnalysisActivity instance, AnalysisPresenter presenter) {
    instance.presenter = presenter;
  }
}
