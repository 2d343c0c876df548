/*
 * Builds SectionFriendsPresenter in two steps. First it constructs the presenter with an Api from
 * its provider. Then it injects a ViewModelProvider.Factory into a field through
 * SectionFriendsPresenter_MembersInjector.
 */
package code.ui.main.section.friends;

import android.arch.lifecycle.ViewModelProvider;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionFriendsPresenter_Factory implements Factory<SectionFriendsPresenter> {
  private final Provider<Api> apiProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SectionFriendsPresenter_Factory(Provider<Api> apiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.apiProvider = apiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public SectionFriendsPresenter get() {
    SectionFriendsPresenter instance = new SectionFriendsPresenter(apiProvider.get());
    // The view model factory is set only after the constructor returns, so the constructor cannot
    // rely on viewModelFactory.
    SectionFriendsPresenter_MembersInjector
        .injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  public static SectionFriendsPresenter_Factory create(Provider<Api> apiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SectionFriendsPresenter_Factory(apiProvider, viewModelFactoryProvider);
  }
}
