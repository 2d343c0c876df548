/*
 * Creates a SectionAvowalsPresenter by passing an Api to its constructor and then setting its
 * viewModelFactory field through SectionAvowalsPresenter_MembersInjector. The providers are kept
 * as given and are queried only inside get(), once per call.
 */
package code.ui.main.section.avowals;

import android.arch.lifecycle.ViewModelProvider;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionAvowalsPresenter_Factory implements Factory<SectionAvowalsPresenter> {
  private final Provider<Api> apiProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SectionAvowalsPresenter_Factory(
      Provider<Api> apiProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.apiProvider = apiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public SectionAvowalsPresenter get() {
    // Construction comes first and the view-model factory is injected into the finished object, so
    // this factory has not set it while the constructor runs.
    SectionAvowalsPresenter instance = new SectionAvowalsPresenter(apiProvider.get());
    SectionAvowalsPresenter_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Static creator that only stores the two providers.
   */
  public static SectionAvowalsPresenter_Factory create(
      Provider<Api> apiProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SectionAvowalsPresenter_Factory(apiProvider, viewModelFactoryProvider);
  }
}
