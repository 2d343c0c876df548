/*
 * Builds a GuestsPresenter in two steps for Dagger. It first calls the constructor with an Api, a
 * MakeStatisticPostTask and a BanedUserRepository, then sets the view-model factory as a member.
 * Each get() call asks every provider once and returns a new presenter.
 */
package code.ui.main.section.guests.item;

import android.arch.lifecycle.ViewModelProvider;

import code.data.database.baned.BanedUserRepository;
import code.jobs.task.MakeStatisticPostTask;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GuestsPresenter_Factory implements Factory<GuestsPresenter> {
  /**
   * Each provider is kept unresolved until get() runs, so no dependency is fetched when the
   * factory is built.
   */
  private final Provider<Api> apiProvider;

  private final Provider<MakeStatisticPostTask> makeStatisticPostTaskProvider;

  private final Provider<BanedUserRepository> banedUserRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public GuestsPresenter_Factory(
      Provider<Api> apiProvider,
      Provider<MakeStatisticPostTask> makeStatisticPostTaskProvider,
      Provider<BanedUserRepository> banedUserRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.apiProvider = apiProvider;
    this.makeStatisticPostTaskProvider = makeStatisticPostTaskProvider;
    this.banedUserRepositoryProvider = banedUserRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public GuestsPresenter get() {
    // Only three of the four dependencies go through the constructor, so the presenter's
    // constructor cannot rely on viewModelFactory being set yet.
    GuestsPresenter instance =
        new GuestsPresenter(
            apiProvider.get(), makeStatisticPostTaskProvider.get(), banedUserRepositoryProvider.get());
    // This step must follow construction and come before the instance is returned, so every
    // presenter that get() hands out already has its viewModelFactory field assigned.
    GuestsPresenter_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Gives the same result as the constructor, taking the providers in the same order: Api,
   * statistic task, banned-user repository, view-model factory.
   */
  public static GuestsPresenter_Factory create(
      Provider<Api> apiProvider,
      Provider<MakeStatisticPostTask> makeStatisticPostTaskProvider,
      Provider<BanedUserRepository> banedUserRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new GuestsPresenter_Factory(
        apiProvider,
        makeStatisticPostTaskProvider,
        banedUserRepositoryProvider,
        viewModelFactoryProvider);
  }
}
