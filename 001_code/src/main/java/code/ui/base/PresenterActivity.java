/*
 * Base activity that ties dependency injection to the presenter lifecycle. onCreate builds a
 * presenter component from the app component and this activity, hands it to the subclass through
 * injectComponent, and then runs the base creation and the extra view hook. Each later lifecycle
 * callback runs the framework's own handling first and then notifies the presenter. getViewById
 * memoizes findViewById results per id in a map that is created lazily.
 */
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
 * it. Each forward is skipped while getPresenter() (BaseActivity's presenter) returns null.
 */
public abstract class PresenterActivity extends BaseActivity {

    /**
     * Called once from onCreate with a component built for this activity, before super.onCreate.
     * Subclasses use it to fill their injected fields.
     */
    public abstract void injectComponent(PresenterComponent presenterComponent);

    /**
     * Empty hook that runs after super.onCreate, so subclasses can finish view setup after the
     * base class has done its own.
     */
    protected void initViews2() {
    }

    /**
     * Raw map from view id to View. It is created on the first getViewById call and is never
     * cleared in this class.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection must come before BaseActivity's initViews and before initViews2, so view setup
        // can use injected fields such as the presenter.
        injectComponent(FbGuestsApp.Companion.getAppComponent().presenterComponent(new PresenterModule(this)));

        super.onCreate(bundle);

        initViews2();
    }

    @Override
    protected void onStart() {
        // Super runs first, so the framework state is current before the presenter reacts. The
        // other callbacks below follow the same order.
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
            presenter.onStop();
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
            presenter.handleActivityResult(i, i2, intent);
        }
    }

    @Override
    public View getViewById(int id) {
        if(viewCache == null) {
            viewCache = new HashMap();
        }
        // The int id is boxed to an Integer key, and get and put box it the same way, so lookups
        // match.
        View view = (View) viewCache.get(id);
        // A null from findViewById is also stored, but null counts as a miss. For example, an id
        // absent from the layout yields null, null is put in the map, and the next call searches
        // the layout again.
        if(view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
