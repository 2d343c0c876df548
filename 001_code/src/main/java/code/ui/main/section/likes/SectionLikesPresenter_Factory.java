/*
 * Supplies SectionLikesPresenter instances to Dagger, each built with an Api taken from the
 * provider at the time get() is called.
 */
package code.ui.main.section.likes;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionLikesPresenter_Factory implements Factory<SectionLikesPresenter> {
  private final Provider<Api> apiProvider;

  public SectionLikesPresenter_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SectionLikesPresenter get() {
    // Each call resolves the Api provider again and returns a new presenter.
    return new SectionLikesPresenter(apiProvider.get());
  }

  public static SectionLikesPresenter_Factory create(Provider<Api> apiProvider) {
    return new SectionLikesPresenter_Factory(apiProvider);
  }
}
