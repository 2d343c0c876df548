/*
 * Dagger factory that builds a new AvowalsSendPresenter on each get() call. It pulls a value from
 * each of four providers, passes three of them to the constructor, and then sets the ViewModel
 * factory through the members injector. create() is the static entry point that wraps the same
 * four providers.
 */
package code.ui.avowals.send;

import android.arch.lifecycle.ViewModelProvider;

import code.jobs.task.MakePostTask;
import code.jobs.task.SendMessageTask;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvowalsSendPresenter_Factory implements Factory<AvowalsSendPresenter> {
    private final Provider<Api> api;

    private final Provider<MakePostTask> makePostTask;

    private final Provider<SendMessageTask> sendMessageTask;

    private final Provider<ViewModelProvider.Factory> viewModelFactory;

    public AvowalsSendPresenter_Factory(Provider<Api> api, Provider<MakePostTask> makePostTask, Provider<SendMessageTask> sendMessageTask, Provider<ViewModelProvider.Factory> viewModelFactory) {
        this.api = api;
        this.makePostTask = makePostTask;
        this.sendMessageTask = sendMessageTask;
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public AvowalsSendPresenter get() {
        // Providers are read inside get(), not in the factory constructor, so each call gets
        // whatever instance the provider supplies at that moment.
        AvowalsSendPresenter instance = new AvowalsSendPresenter(api.get(), makePostTask.get(), sendMessageTask.get());
        // Field injection runs after construction, so the presenter's constructor cannot use
        // viewModelFactory.
        AvowalsSendPresenter_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        return instance;
    }

    public static AvowalsSendPresenter_Factory create(Provider<Api> api, Provider<MakePostTask> makePostTask, Provider<SendMessageTask> sendMessageTask, Provider<ViewModelProvider.Factory> viewModelFactory) {
        return new AvowalsSendPresenter_Factory(api, makePostTask, sendMessageTask, viewModelFactory);
    }
}
