/*
 * Dagger factory that makes a new AvowalsSendItemPresenter on each get(). The Api goes to the
 * constructor, then the ViewModel factory is set by field injection before the instance is
 * returned.
 */
package code.ui.avowals.send.item;

import android.arch.lifecycle.ViewModelProvider;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvowalsSendItemPresenter_Factory implements Factory<AvowalsSendItemPresenter> {
    private final Provider<Api> api;

    private final Provider<ViewModelProvider.Factory> viewModelFactory;

    public AvowalsSendItemPresenter_Factory(Provider<Api> api, Provider<ViewModelProvider.Factory> viewModelFactory) {
        this.api = api;
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public AvowalsSendItemPresenter get() {
        AvowalsSendItemPresenter instance = new AvowalsSendItemPresenter(api.get());
        // Runs after construction, so the constructor cannot see viewModelFactory.
        AvowalsSendItemPresenter_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        return instance;
    }

    public static AvowalsSendItemPresenter_Factory create(Provider<Api> api, Provider<ViewModelProvider.Factory> viewModelFactory) {
        return new AvowalsSendItemPresenter_Factory(api, viewModelFactory);
    }
}
