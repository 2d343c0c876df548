package code.jobs.services;

import android.app.IntentService;

import code.FbGuestsApp;
import code.di.PresenterComponent;
import code.di.PresenterModule;

/**
 * An IntentService that injects itself when it is created, as BaseReceiver does on each broadcast.
 */
public abstract class BaseService extends IntentService {

    public BaseService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PresenterComponent component = FbGuestsApp.Companion.getAppComponent()
                .presenterComponent(new PresenterModule(this));
        component.inject(this);
        inject(component);
    }

    public abstract void inject(PresenterComponent injector);
}
