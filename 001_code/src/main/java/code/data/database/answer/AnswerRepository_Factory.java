/*
 * Dagger factory that builds an AnswerRepository from an AnswerDao provider. Each get() call
 * creates a new repository and asks the provider for a DAO, so any sharing depends on the
 * provider.
 */
package code.data.database.answer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnswerRepository_Factory implements Factory<AnswerRepository> {
  private final Provider<AnswerDao> provider;

  public AnswerRepository_Factory(Provider<AnswerDao> provider) {
    this.provider = provider;
  }

  @Override
  public AnswerRepository get() {
    return newInstance();
  }

  public static AnswerRepository_Factory create(Provider<AnswerDao> provider) {
    return new AnswerRepository_Factory(provider);
  }

  public AnswerRepository newInstance() {
    return new AnswerRepository(provider.get());
  }
}
