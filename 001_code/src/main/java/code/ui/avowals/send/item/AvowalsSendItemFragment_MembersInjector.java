/*
 * Writes the given presenter straight into the item fragment's presenter field, with no checks.
 */
package code.ui.avowals.send.item;

public final class AvowalsSendItemFragment_MembersInjector {
    public static void injectPresenter(AvowalsSendItemFragment instance, AvowalsSendItemContract.Presenter presenter) {
        instance.presenter = presenter;
    }
}
