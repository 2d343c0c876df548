/*
 * Supplies UserAnswerViewModel instances for Dagger, building a new view model from the repository
 * provider on every get call. create is the static way to wrap that provider.
 */
package code.data.database.userAnswer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAnswerViewModel_Factory implements Factory<UserAnswerViewModel> {
  private final Provider<UserAnswerRepository> repositoryProvider;

  public UserAnswerViewModel_Factory(Provider<UserAnswerRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserAnswerViewModel get() {
    return new UserAnswerViewModel(repositoryProvider.get());
  }

  public static UserAnswerViewModel_Factory create(
      Provider<UserAnswerRepository> repositoryProvider) {
    return new UserAnswerViewModel_Factory(repositoryProvider);
  }
}
