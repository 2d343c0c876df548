/*
 * Writes the given presenter straight into the fragment's presenter field, replacing any earlier
 * value.
 */
package code.ui.settings.item.general;

public final class GeneralFragment_MembersInjector {
  public static void injectPresenter(GeneralFragment instance,
      GeneralContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
