/*
 * Writes the given presenter into the native login activity's presenter field.
 */
package code.ui.loginNative;

public final class LoginNativeActivity_MembersInjector {
    public static void injectPresenter(LoginNativeActivity instance, LoginNativeContract.Presenter presenter) {
        instance.presenter = presenter;
    }
}
