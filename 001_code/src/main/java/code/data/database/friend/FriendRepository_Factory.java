/*
 * Dagger factory for FriendRepository. Each get or createRepository call builds a new repository
 * from whatever the friend DAO and user DAO providers return at that moment, and create only wraps
 * the two providers.
 */
package code.data.database.friend;

import code.data.database.user.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendRepository_Factory implements Factory {
  private final Provider<FriendDao> friendDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  @Override
  public Object get() {
    return createRepository();
  }

  public FriendRepository_Factory(Provider<FriendDao> friendDaoProvider,
      Provider<UserDao> userDaoProvider) {
    this.friendDaoProvider = friendDaoProvider;
    this.userDaoProvider = userDaoProvider;
  }

  public FriendRepository createRepository() {
    return new FriendRepository(friendDaoProvider.get(), userDaoProvider.get());
  }

  public static FriendRepository_Factory create(Provider<FriendDao> friendDaoProvider,
      Provider<UserDao> userDaoProvider) {
    return new FriendRepository_Factory(friendDaoProvider, userDaoProvider);
  }
}
