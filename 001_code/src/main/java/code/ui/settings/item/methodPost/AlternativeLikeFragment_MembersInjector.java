/*
 * Writes the given like presenter into the fragment's presenter field, replacing any earlier
 * value.
 */
package code.ui.settings.item.methodPost;

public final class AlternativeLikeFragment_MembersInjector {
  public static void injectPresenter(AlternativeLikeFragment instance,
      AlternativeLikeContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
