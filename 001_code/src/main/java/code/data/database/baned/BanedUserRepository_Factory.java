/*
 * Dagger factory that builds a BanedUserRepository from a BanedUserDao provider. Each get() call
 * makes a new repository and asks the provider for a DAO each time, so the provider decides
 * whether the DAO is shared.
 */
package code.data.database.baned;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BanedUserRepository_Factory implements Factory<BanedUserRepository> {
  private final Provider<BanedUserDao> provider;

  public BanedUserRepository_Factory(Provider<BanedUserDao> provider) {
    this.provider = provider;
  }

  @Override
  public BanedUserRepository get() {
    return newInstance();
  }

  public static BanedUserRepository_Factory create(Provider<BanedUserDao> provider) {
    return new BanedUserRepository_Factory(provider);
  }

  public BanedUserRepository newInstance() {
    return new BanedUserRepository(provider.get());
  }
}
