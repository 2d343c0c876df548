/*
 * Sets the fragment's presenter field directly from the given presenter instance.
 */
package code.ui.avowals.send;

public final class AvowalsSendFragment_MembersInjector {
    public static void injectPresenter(AvowalsSendFragment instance, AvowalsSendContract.Presenter presenter) {
        instance.presenter = presenter;
    }
}
