/*
 * Creates FriendsPresenter with its no-argument constructor. It then injects the view model
 * factory into the presenter's field before returning it, and a fresh presenter is built on every
 * get().
 */
package code.ui.main.section.friends.item;

import android.arch.lifecycle.ViewModelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsPresenter_Factory implements Factory<FriendsPresenter> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FriendsPresenter_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public FriendsPresenter get() {
    FriendsPresenter instance = new FriendsPresenter();
    // viewModelFactory is injected only after construction, so code in the presenter constructor
    // cannot use it.
    FriendsPresenter_MembersInjector
        .injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  public static FriendsPresenter_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FriendsPresenter_Factory(viewModelFactoryProvider);
  }
}
