/*
 * Defines the contract for a web-based login screen. The presenter starts, loads URLs, logs in
 * with a string, handles page-load errors and logs out. The view shows errors, messages and
 * loading state. Each interface carries a nested DefaultImpls class of static helpers, which is
 * the Kotlin form for interface default bodies.
 */
package code.ui.login;

import android.app.Activity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import code.ui.base.BaseContract;

public final class LoginContract {

    public interface View extends BaseContract.View {
        void showError(int errorResource);

        void showMessage(String message);

        void setLoading(boolean loading);

        void hideProgress();

        android.app.Activity getActivity();

        int getLayoutId2();

        // Default method bodies of the Kotlin interface
        final class DefaultImpls {
            /**
             * Both helpers ignore the view passed in and return a constant.
             */
            public static int defaultZero(View $this) {
                return 0;
            }

            public static int defaultOne(View $this) {
                return 1;
            }
        }
    }

    public interface Presenter extends BaseContract.Presenter<View> {

        void start();

        void loadUrl(String string);

        void login(String string);

        void errorLoad(WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse, WebResourceError webResourceError);

        void onLogin();

        void logout();

        // Default-argument helper: bits 2 and 4 of the mask replace response and error with null
        final class DefaultImpls {
            /**
             * A mask of 6 calls errorLoad(request, null, null), and a mask of 2 keeps the error.
             * The request is never replaced. A non-null last argument throws
             * UnsupportedOperationException instead of calling errorLoad.
             */
            public static void errorLoad$default(Presenter $this, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse, WebResourceError webResourceError, int i, Object o) {
                if (o != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: errorLoad");
                }
                $this.errorLoad(webResourceRequest, (i & (1 << 1)) != 0 ? null : webResourceResponse, (i & (1 << 2)) != 0 ? null : webResourceError);
            }

        }
    }
}
