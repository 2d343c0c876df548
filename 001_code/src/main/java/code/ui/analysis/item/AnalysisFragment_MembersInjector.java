/*
 * Writes the given presenter into the fragment's presenter field, replacing any earlier value.
 */
package code.ui.analysis.item;

public final class AnalysisFragment_MembersInjector {
  public static void injectPresenter(AnalysisFragment instance, AnalysisItemContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
