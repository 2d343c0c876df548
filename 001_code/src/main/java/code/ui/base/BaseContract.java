package code.ui.base;

import android.content.Intent;

public final class BaseContract {

    public interface View {

    }

    /**
     * Presenter side of each screen. PresenterActivity forwards its lifecycle here, with onStop
     * arriving as onStop4.
     */
    public interface Presenter<V> {

        void attach(V view);

        void onStart();

        void onResume();

        void onPause();

        void onStop4();

        void onDestroy();

        void handleActivityResult(int requestCode, int resultCode, Intent data);

    }

}
