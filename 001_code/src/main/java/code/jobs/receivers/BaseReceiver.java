/*
 * Base broadcast receiver that gets its dependencies when a broadcast arrives.
 */
package code.jobs.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import code.FbGuestsApp;
import code.di.PresenterComponent;
import code.di.PresenterModule;

public abstract class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new PresenterComponent is built for every broadcast from the app-wide component, with
        // a PresenterModule wrapping this receiver.
        PresenterComponent component = FbGuestsApp.Companion.getAppComponent()
                .presenterComponent(new PresenterModule(this));
        component.inject(this);
        // Subclasses inject their own members here. This runs after the base injection, so
        // overrides of onReceive must call super first before using injected fields.
        inject(component);
    }

    public abstract void inject(PresenterComponent component);

}
