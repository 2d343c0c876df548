/*
 * Writes the given presenter into the method post fragment's presenter field, replacing any
 * earlier value.
 */
package code.ui.settings.item.methodPost;

public final class MethodPostFragment_MembersInjector {
  public static void injectPresenter(MethodPostFragment instance,
      MethodPostContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
