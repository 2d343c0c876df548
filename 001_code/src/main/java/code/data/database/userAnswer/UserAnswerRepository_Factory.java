/*
 * Supplies UserAnswerRepository instances for Dagger. Each get call pulls an Api and a
 * UserAnswerDao from their providers and builds a new repository from them.
 */
package code.data.database.userAnswer;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAnswerRepository_Factory implements Factory<UserAnswerRepository> {
  private final Provider<Api> apiProvider;

  private final Provider<UserAnswerDao> daoProvider;

  public UserAnswerRepository_Factory(Provider<Api> apiProvider,
      Provider<UserAnswerDao> daoProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public UserAnswerRepository get() {
    // The providers are resolved only here, at get time, not when the factory is constructed.
    return new UserAnswerRepository(apiProvider.get(), daoProvider.get());
  }

  public static UserAnswerRepository_Factory create(Provider<Api> apiProvider,
      Provider<UserAnswerDao> daoProvider) {
    return new UserAnswerRepository_Factory(apiProvider, daoProvider);
  }
}
