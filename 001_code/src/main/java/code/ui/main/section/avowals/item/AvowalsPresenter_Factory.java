/*
 * Produces an AvowalsPresenter for Dagger: the Api goes through the constructor, and the
 * ViewModelProvider.Factory is set afterwards through AvowalsPresenter_MembersInjector. Every
 * get() call resolves both providers and returns a new presenter.
 */
package code.ui.main.section.avowals.item;

import android.arch.lifecycle.ViewModelProvider;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvowalsPresenter_Factory implements Factory<AvowalsPresenter> {
  private final Provider<Api> apiProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AvowalsPresenter_Factory(
      Provider<Api> apiProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.apiProvider = apiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public AvowalsPresenter get() {
    AvowalsPresenter instance = new AvowalsPresenter(apiProvider.get());
    // Runs after construction, so the field is filled only once the constructor has finished and
    // before the presenter is returned.
    AvowalsPresenter_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  public static AvowalsPresenter_Factory create(
      Provider<Api> apiProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AvowalsPresenter_Factory(apiProvider, viewModelFactoryProvider);
  }
}
