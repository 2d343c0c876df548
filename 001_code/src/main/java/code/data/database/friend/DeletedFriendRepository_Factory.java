/*
 * Dagger factory that builds a DeletedFriendRepository from a deleted-friend DAO provider and a
 * user DAO provider. get and createRepository each make a new repository on every call, asking
 * each Provider for its instance at that moment, so whether the DAOs are shared depends on how the
 * providers are bound.
 */
package code.data.database.friend;

import code.data.database.user.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeletedFriendRepository_Factory implements Factory {
  private final Provider<DeletedFriendDao> deletedFriendDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  @Override
  public Object get() {
    return createRepository();
  }

  public DeletedFriendRepository_Factory(Provider<DeletedFriendDao> deletedFriendDaoProvider,
      Provider<UserDao> userDaoProvider) {
    this.deletedFriendDaoProvider = deletedFriendDaoProvider;
    this.userDaoProvider = userDaoProvider;
  }

  public DeletedFriendRepository createRepository() {
    return new DeletedFriendRepository(deletedFriendDaoProvider.get(), userDaoProvider.get());
  }

  public static DeletedFriendRepository_Factory create(
      Provider<DeletedFriendDao> deletedFriendDaoProvider, Provider<UserDao> userDaoProvider) {
    return new DeletedFriendRepository_Factory(deletedFriendDaoProvider, userDaoProvider);
  }
}
