package code.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import code.FbGuestsApp;
import code.di.PresenterComponent;
import code.di.PresenterModule;

import java.util.HashMap;

/**
 * Injects the presenter on creation, then forwards every lifecycle event and activity result to
 * it. Each forward is skipped while getPresenter() returns null.
 */
public abstract class PresenterActivity extends BaseActivity {

    protected abstract BaseContract.Presenter<?> getPresenter();

    public abstract void injectComponent(PresenterComponent presenterComponent);

    protected abstract void initViews2();

    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Injection must come before initViews2 so view setup can use injected fields such as the
        // presenter.
        injectComponent(FbGuestsApp.Companion.getAppComponent().createPresenterComponent(new PresenterModule(this)));

        initViews2();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseContract.Presenter<?> presenter = getPresenter();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseContract.Presenter<?> presenter = getPresenter();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseContract.Presenter<?> presenter = getPresenter();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseContract.Presenter<?> presenter = getPresenter();
        if (presenter != null) {
            // The activity's onStop maps to the contract's onStop4.
            presenter.onStop4();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseContract.Presenter<?> presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        BaseContract.Presenter<?> presenter = getPresenter();
        if (presenter != null) {
            // requestCode, resultCode and data are passed on unchanged.
            presenter.handleActivityResult(i, i2, intent);
        }
    }

    /**
     * Caches lookups by boxed id. A missing view is stored as null, which reads the same as a
     * miss, so it is looked up again on each call.
     */
    @Override
    public View getViewById(int id) {
        if(viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
