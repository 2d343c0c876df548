/*
 * Sets the login activity's presenter field from the given presenter.
 */
package code.ui.login;

public final class LoginActivity_MembersInjector {
    public static void injectPresenter(LoginActivity instance, LoginContract.Presenter presenter) {
        instance.presenter = presenter;
    }
}
