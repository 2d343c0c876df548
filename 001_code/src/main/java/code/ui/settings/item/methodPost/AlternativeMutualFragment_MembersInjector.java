/*
 * Writes the given mutual presenter into the fragment's presenter field, replacing any earlier
 * value.
 */
package code.ui.settings.item.methodPost;

public final class AlternativeMutualFragment_MembersInjector {
  public static void injectPresenter(AlternativeMutualFragment instance,
      AlternativeMutualContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
