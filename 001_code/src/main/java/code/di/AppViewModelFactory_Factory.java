/*
 * Builds an AppViewModelFactory from a map, obtained from its provider, that links ViewModel
 * classes to providers of ViewModel instances.
 */
package code.di;

import android.arch.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class AppViewModelFactory_Factory implements Factory {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;

  public AppViewModelFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders) {
    this.viewModelProviders = viewModelProviders;
  }

  @Override
  public AppViewModelFactory get() {
    // Unlike the module-backed factories, no null check is made, and each call constructs a new
    // AppViewModelFactory with a newly fetched map.
    return new AppViewModelFactory(viewModelProviders.get());
  }

  public static AppViewModelFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders) {
    return new AppViewModelFactory_Factory(viewModelProviders);
  }
}
