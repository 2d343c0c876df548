/*
 * Assembles a MainPresenter for Dagger in two steps: four dependencies go through the constructor,
 * and then the ViewModelProvider.Factory is written into a field by MainPresenter_MembersInjector.
 * The factory only stores the five providers and resolves none of them until get(). Each get()
 * call resolves all five again and returns a new presenter.
 */
package code.ui.main;

import android.arch.lifecycle.ViewModelProvider;

import code.data.database.guest.GuestRepository;
import code.data.database.userAnswer.UserAnswerRepository;
import code.jobs.task.LogoutTask;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<Api> apiProvider;

  private final Provider<GuestRepository> guestRepositoryProvider;

  private final Provider<LogoutTask> logoutTaskProvider;

  private final Provider<UserAnswerRepository> userAnswerRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MainPresenter_Factory(
      Provider<Api> apiProvider,
      Provider<GuestRepository> guestRepositoryProvider,
      Provider<LogoutTask> logoutTaskProvider,
      Provider<UserAnswerRepository> userAnswerRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.apiProvider = apiProvider;
    this.guestRepositoryProvider = guestRepositoryProvider;
    this.logoutTaskProvider = logoutTaskProvider;
    this.userAnswerRepositoryProvider = userAnswerRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public MainPresenter get() {
    // Constructor arguments are resolved in parameter order: Api, GuestRepository, LogoutTask,
    // then UserAnswerRepository.
    MainPresenter instance =
        new MainPresenter(
            apiProvider.get(),
            guestRepositoryProvider.get(),
            logoutTaskProvider.get(),
            userAnswerRepositoryProvider.get());
    // Field injection runs only after the constructor returns, so code inside MainPresenter's
    // constructor does not yet see the factory set here; the field is filled before the instance
    // is handed out.
    MainPresenter_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Static creator that takes the providers in the same order as the constructor and only stores
   * them.
   */
  public static MainPresenter_Factory create(
      Provider<Api> apiProvider,
      Provider<GuestRepository> guestRepositoryProvider,
      Provider<LogoutTask> logoutTaskProvider,
      Provider<UserAnswerRepository> userAnswerRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MainPresenter_Factory(
        apiProvider,
        guestRepositoryProvider,
        logoutTaskProvider,
        userAnswerRepositoryProvider,
        viewModelFactoryProvider);
  }
}
