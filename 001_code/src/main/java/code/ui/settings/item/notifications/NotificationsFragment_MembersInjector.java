/*
 * Writes the given presenter into the notifications fragment's presenter field, replacing any
 * earlier value.
 */
package code.ui.settings.item.notifications;

public final class NotificationsFragment_MembersInjector {
  public static void injectPresenter(NotificationsFragment instance,
      NotificationsContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
