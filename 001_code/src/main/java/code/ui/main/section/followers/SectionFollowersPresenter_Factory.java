/*
 * Builds SectionFollowersPresenter instances for Dagger through constructor injection alone;
 * unlike the avowals factories, it has no field injection step.
 */
package code.ui.main.section.followers;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionFollowersPresenter_Factory implements Factory<SectionFollowersPresenter> {
  private final Provider<Api> apiProvider;

  public SectionFollowersPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SectionFollowersPresenter get() {
    // Resolves the Api provider again on every call and returns a new presenter each time.
    return new SectionFollowersPresenter(apiProvider.get());
  }

  public static SectionFollowersPresenter_Factory create(Provider<Api> apiProvider) {
    return new SectionFollowersPresenter_Factory(apiProvider);
  }
}
