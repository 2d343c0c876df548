package code.ui.base;

import android.content.Intent;

public final class BaseContract {

    public interface View {

    }

    /**
     * Presenter side of each screen. PresenterActivity and PresenterFragment forward their
     * lifecycle here.
     */
    public interface Presenter<V> {

        void attach(V view);

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        void handleActivityResult(int requestCode, int resultCode, Intent data);

    }

}
