/*
 * Dagger factory that builds a FriendsViewModel from four providers: the friend and deleted-friend
 * repositories, a friends-fetching task and a fake-generating task. get delegates to
 * createViewModel, so each call produces a new view model. create only stores the providers and
 * does not build anything until get is called.
 */
package code.data.database.friend;

import code.jobs.task.GenerateFakeTask;
import code.jobs.task.GetFriendsTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsViewModel_Factory implements Factory {
  private final Provider<FriendRepository> friendRepositoryProvider;

  private final Provider<DeletedFriendRepository> deletedFriendRepositoryProvider;

  private final Provider<GetFriendsTask> getFriendsTaskProvider;

  private final Provider<GenerateFakeTask> generateFakeTaskProvider;

  @Override
  public Object get() {
    return createViewModel();
  }

  public FriendsViewModel_Factory(Provider<FriendRepository> friendRepositoryProvider,
      Provider<DeletedFriendRepository> deletedFriendRepositoryProvider,
      Provider<GetFriendsTask> getFriendsTaskProvider,
      Provider<GenerateFakeTask> generateFakeTaskProvider) {
    this.friendRepositoryProvider = friendRepositoryProvider;
    this.deletedFriendRepositoryProvider = deletedFriendRepositoryProvider;
    this.getFriendsTaskProvider = getFriendsTaskProvider;
    this.generateFakeTaskProvider = generateFakeTaskProvider;
  }

  public FriendsViewModel createViewModel() {
    // Each provider is asked for its instance at this moment, in the order the FriendsViewModel
    // constructor expects. Whether two view models share a repository or task depends on how each
    // provider is bound.
    return new FriendsViewModel(friendRepositoryProvider.get(), deletedFriendRepositoryProvider.get(), getFriendsTaskProvider.get(), generateFakeTaskProvider.get());
  }

  public static FriendsViewModel_Factory create(
      Provider<FriendRepository> friendRepositoryProvider,
      Provider<DeletedFriendRepository> deletedFriendRepositoryProvider,
      Provider<GetFriendsTask> getFriendsTaskProvider,
      Provider<GenerateFakeTask> generateFakeTaskProvider) {
    return new FriendsViewModel_Factory(friendRepositoryProvider, deletedFriendRepositoryProvider, getFriendsTaskProvider, generateFakeTaskProvider);
  }
}
