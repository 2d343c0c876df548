/*
 * Dagger factory that builds a new UserRepository on each get call, taking its UserDao from the
 * injected provider at that moment.
 */
package code.data.database.user;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<UserDao> daoProvider;

  public UserRepository_Factory(Provider<UserDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public UserRepository get() {
    // Nothing is cached: two get calls give two repositories, each holding whatever dao the
    // provider returns then.
    return new UserRepository(daoProvider.get());
  }

  public static UserRepository_Factory create(Provider<UserDao> daoProvider) {
    return new UserRepository_Factory(daoProvider);
  }
}
