/*
 * Builds an AlternativeMainPresenter for Dagger by taking one Api and one LogoutTask from the
 * stored providers and passing both to the constructor.
 */
package code.ui.main;

import code.jobs.task.LogoutTask;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlternativeMainPresenter_Factory implements Factory<AlternativeMainPresenter> {
  private final Provider<Api> apiProvider;

  private final Provider<LogoutTask> logoutTaskProvider;

  public AlternativeMainPresenter_Factory(
      Provider<Api> apiProvider, Provider<LogoutTask> logoutTaskProvider) {
    this.apiProvider = apiProvider;
    this.logoutTaskProvider = logoutTaskProvider;
  }

  @Override
  public AlternativeMainPresenter get() {
    // Each call asks both providers again and returns a new presenter, so any sharing of Api or
    // LogoutTask comes from how those providers are scoped.
    return new AlternativeMainPresenter(apiProvider.get(), logoutTaskProvider.get());
  }

  /**
   * Static creator that only stores the providers and resolves nothing until get().
   */
  public static AlternativeMainPresenter_Factory create(
      Provider<Api> apiProvider, Provider<LogoutTask> logoutTaskProvider) {
    return new AlternativeMainPresenter_Factory(apiProvider, logoutTaskProvider);
  }
}
