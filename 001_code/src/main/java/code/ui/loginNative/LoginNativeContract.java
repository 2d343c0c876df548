/*
 * Contract for a login screen that takes a login and password directly. The presenter submits the
 * credentials and receives a jsoup Connection.Response together with a key string. The view shows
 * progress, messages and that response.
 */
package code.ui.loginNative;

import android.support.v7.app.AppCompatActivity;

import code.ui.base.BaseContract;

import org.jsoup.Connection;

public final class LoginNativeContract {

    public interface View extends BaseContract.View {
        void showProgress();

        void showMessage(String message);

        void hideProgress();

        void setLoading(boolean loading);

        void showResponse(Connection.Response response);

        AppCompatActivity getActivity();

    }

    public interface Presenter extends BaseContract.Presenter<View> {

        void start();

        void login2(String login, String password);

        void onLoginResponse(String key, Connection.Response response);
    }

}
