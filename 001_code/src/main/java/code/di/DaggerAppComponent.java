/*
 * Builds the app's object graph with Dagger and hands it out. A Builder takes the AppModule, and
 * the root component turns it into memoized providers for the network client, database, DAOs,
 * repositories, threading helpers and view-model factory. It exposes a worker factory and creates
 * presenter subcomponents. Each PresenterComponentImpl reuses the root providers and adds its own
 * memoized presenter providers, which its inject methods place into activities, fragments,
 * services and receivers. The required call order is Builder.appModule, then build, then
 * presenterComponent or workerFactory.
 */
package code.di;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import code.data.database.AppDatabase;
import code.data.database.answer.AnswerDao;
import code.data.database.answer.AnswerRepository;
import code.data.database.answer.AnswerRepository_Factory;
import code.data.database.baned.BanedUserDao;
import code.data.database.baned.BanedUserRepository;
import code.data.database.baned.BanedUserRepository_Factory;
import code.data.database.fbPhoto.PhotoDao;
import code.data.database.fbPhoto.PhotoRepository;
import code.data.database.fbPhoto.PhotoRepository_Factory;
import code.data.database.fbPost.PostDao;
import code.data.database.fbPost.PostRepository;
import code.data.database.fbPost.PostRepository_Factory;
import code.data.database.fbVideo.VideoDao;
import code.data.database.fbVideo.VideoRepository;
import code.data.database.fbVideo.VideoRepository_Factory;
import code.data.database.friend.DeletedFriendDao;
import code.data.database.friend.DeletedFriendRepository;
import code.data.database.friend.DeletedFriendRepository_Factory;
import code.data.database.friend.FriendDao;
import code.data.database.friend.FriendRepository;
import code.data.database.friend.FriendRepository_Factory;
import code.data.database.friend.FriendsViewModel;
import code.data.database.friend.FriendsViewModel_Factory;
import code.data.database.guest.GuestDao;
import code.data.database.guest.GuestRepository;
import code.data.database.guest.GuestRepository_Factory;
import code.data.database.guest.GuestsViewModel;
import code.data.database.guest.GuestsViewModel_Factory;
import code.data.database.section.SectionDao;
import code.data.database.section.SectionRepository;
import code.data.database.section.SectionRepository_Factory;
import code.data.database.section.SectionsViewModel;
import code.data.database.section.SectionsViewModel_Factory;
import code.data.database.user.UserDao;
import code.data.database.user.UserRepository;
import code.data.database.user.UserRepository_Factory;
import code.data.database.userAnswer.UserAnswerDao;
import code.data.database.userAnswer.UserAnswerRepository;
import code.data.database.userAnswer.UserAnswerRepository_Factory;
import code.data.database.userAnswer.UserAnswerViewModel;
import code.data.database.userAnswer.UserAnswerViewModel_Factory;
import code.di.base.BaseAppModule_ProvideContextFactory;
import code.di.base.BaseAppModule_ProvideExecutorFactory;
import code.di.base.BaseAppModule_ProvideMainThreadFactory;
import code.di.base.BaseAppModule_ProvideSerializerFactory;
import code.jobs.receivers.AutoFindGuestsReceiver;
import code.jobs.receivers.AutoFindGuestsReceiver_MembersInjector;
import code.jobs.receivers.BaseReceiver;
import code.jobs.receivers.RetentionNotificationReceiver;
import code.jobs.services.BaseService;
import code.jobs.services.MyFirebaseInstanceIDService;
import code.jobs.services.MyFirebaseInstanceIDService_MembersInjector;
import code.jobs.services.RetentionNotificationService;
import code.jobs.services.RetentionNotificationService_MembersInjector;
import code.jobs.task.CreateBotsPhotoOrdersTask_Factory;
import code.jobs.task.FindGuestsTask;
import code.jobs.task.FindGuestsTask_Factory;
import code.jobs.task.GenerateFakeTask_Factory;
import code.jobs.task.GetFriendsTask_Factory;
import code.jobs.task.GetPhotosTask;
import code.jobs.task.GetPhotosTask_Factory;
import code.jobs.task.GetPostsTask;
import code.jobs.task.GetPostsTask_Factory;
import code.jobs.task.GetRegistrationDataTask_Factory;
import code.jobs.task.GetVideosTask;
import code.jobs.task.GetVideosTask_Factory;
import code.jobs.task.LoginTask_Factory;
import code.jobs.task.LogoutTask_Factory;
import code.jobs.task.MainThread;
import code.jobs.task.MakePostTask_Factory;
import code.jobs.task.MakeStatisticPostTask_Factory;
import code.jobs.task.SendMessageTask_Factory;
import code.jobs.task.ThreadExecutor_Factory;
import code.jobs.task.UpdateUsersTask_Factory;
import code.jobs.task.followers.CheckProfileAddFriendsTask_Factory;
import code.jobs.task.followers.GetSubscribeRequestTask_Factory;
import code.jobs.task.followers.GetUserInfoTask_Factory;
import code.jobs.task.followers.SetProfileAddFriendsTask_Factory;
import code.jobs.task.followers.UpdateProfileTask_Factory;
import code.jobs.task.likes.ChangePrivateTask_Factory;
import code.jobs.task.likes.CheckCanChangeAccessTask_Factory;
import code.jobs.task.likes.CheckProfilePublicTask_Factory;
import code.jobs.task.likes.GetAlbumsTask_Factory;
import code.jobs.task.likes.GetLinkTask_Factory;
import code.jobs.task.likes.GetPhotosByAlbumTask_Factory;
import code.jobs.task.likes.SetLikeTask_Factory;
import code.jobs.task.likes.SetProfilePublicTask_Factory;
import code.jobs.workers.RetentionNotificationWorker;
import code.jobs.workers.RetentionNotificationWorker_Factory;
import code.network.api.Api;
import code.network.api.ApiClient;
import code.network.api.RestClient_Factory;
import code.network.serialization.GsonSerializer_Factory;
import code.network.serialization.Serializer;
import code.ui.alternativeMain.AlternativeMainActivity;
import code.ui.alternativeMain.AlternativeMainActivity_MembersInjector;
import code.ui.analysis.AnalysisActivity;
import code.ui.analysis.AnalysisActivity_MembersInjector;
import code.ui.analysis.AnalysisPresenter;
import code.ui.analysis.item.AnalysisFragment;
import code.ui.analysis.item.AnalysisFragment_MembersInjector;
import code.ui.analysis.item.AnalysisItemContract;
import code.ui.analysis.item.AnalysisItemPresenter_Factory;
import code.ui.avowals.buy.AvowalsBuyContract;
import code.ui.avowals.buy.AvowalsBuyFragment;
import code.ui.avowals.buy.AvowalsBuyFragment_MembersInjector;
import code.ui.avowals.buy.AvowalsBuyPresenter_Factory;
import code.ui.avowals.send.AvowalsSendContract;
import code.ui.avowals.send.AvowalsSendFragment;
import code.ui.avowals.send.AvowalsSendFragment_MembersInjector;
import code.ui.avowals.send.AvowalsSendPresenter_Factory;
import code.ui.avowals.send.item.AvowalsSendItemContract;
import code.ui.avowals.send.item.AvowalsSendItemFragment;
import code.ui.avowals.send.item.AvowalsSendItemFragment_MembersInjector;
import code.ui.avowals.send.item.AvowalsSendItemPresenter_Factory;
import code.ui.container.activity.ContainerActivity;
import code.ui.container.activity.ContainerActivity_MembersInjector;
import code.ui.container.activity.ContainerPresenter;
import code.ui.login.LoginActivity;
import code.ui.login.LoginActivity_MembersInjector;
import code.ui.login.LoginContract;
import code.ui.login.LoginPresenter_Factory;
import code.ui.loginNative.LoginNativeActivity;
import code.ui.loginNative.LoginNativeActivity_MembersInjector;
import code.ui.loginNative.LoginNativeContract;
import code.ui.loginNative.LoginNativePresenter_Factory;
import code.ui.main.AlternativeMainContract;
import code.ui.main.AlternativeMainPresenter_Factory;
import code.ui.main.MainActivity;
import code.ui.main.MainActivity_MembersInjector;
import code.ui.main.MainContract;
import code.ui.main.MainPresenter_Factory;
import code.ui.main.section.avowals.SectionAvowalsContract;
import code.ui.main.section.avowals.SectionAvowalsFragment;
import code.ui.main.section.avowals.SectionAvowalsFragment_MembersInjector;
import code.ui.main.section.avowals.SectionAvowalsPresenter_Factory;
import code.ui.main.section.avowals.item.AvowalsContract;
import code.ui.main.section.avowals.item.AvowalsFragment;
import code.ui.main.section.avowals.item.AvowalsFragment_MembersInjector;
import code.ui.main.section.avowals.item.AvowalsPresenter_Factory;
import code.ui.main.section.followers.SectionFollowersContract;
import code.ui.main.section.followers.SectionFollowersFragment;
import code.ui.main.section.followers.SectionFollowersFragment_MembersInjector;
import code.ui.main.section.followers.SectionFollowersPresenter_Factory;
import code.ui.main.section.followers.item.buy.FollowersBuyContract;
import code.ui.main.section.followers.item.buy.FollowersBuyFragment;
import code.ui.main.section.followers.item.buy.FollowersBuyFragment_MembersInjector;
import code.ui.main.section.followers.item.buy.FollowersBuyPresenter_Factory;
import code.ui.main.section.followers.item.content.FollowersContentContract;
import code.ui.main.section.followers.item.content.FollowersContentFragment;
import code.ui.main.section.followers.item.content.FollowersContentFragment_MembersInjector;
import code.ui.main.section.followers.item.content.FollowersContentPresenter_Factory;
import code.ui.main.section.followers.item.orders.FollowersOrdersContract;
import code.ui.main.section.followers.item.orders.FollowersOrdersFragment;
import code.ui.main.section.followers.item.orders.FollowersOrdersFragment_MembersInjector;
import code.ui.main.section.followers.item.orders.FollowersOrdersPresenter_Factory;
import code.ui.main.section.followers.item.play.FollowersPlayContract;
import code.ui.main.section.followers.item.play.FollowersPlayFragment;
import code.ui.main.section.followers.item.play.FollowersPlayFragment_MembersInjector;
import code.ui.main.section.followers.item.play.FollowersPlayPresenter_Factory;
import code.ui.main.section.friends.SectionFriendsContract;
import code.ui.main.section.friends.SectionFriendsFragment;
import code.ui.main.section.friends.SectionFriendsFragment_MembersInjector;
import code.ui.main.section.friends.SectionFriendsPresenter_Factory;
import code.ui.main.section.friends.item.FriendsContract;
import code.ui.main.section.friends.item.FriendsFragment;
import code.ui.main.section.friends.item.FriendsFragment_MembersInjector;
import code.ui.main.section.friends.item.FriendsPresenter_Factory;
import code.ui.main.section.guests.SectionGuestsContract;
import code.ui.main.section.guests.SectionGuestsFragment;
import code.ui.main.section.guests.SectionGuestsFragment_MembersInjector;
import code.ui.main.section.guests.SectionGuestsPresenter_Factory;
import code.ui.main.section.guests.item.GuestsContract;
import code.ui.main.section.guests.item.GuestsFragment;
import code.ui.main.section.guests.item.GuestsFragment_MembersInjector;
import code.ui.main.section.guests.item.GuestsPresenter_Factory;
import code.ui.main.section.likes.SectionLikesContract;
import code.ui.main.section.likes.SectionLikesFragment;
import code.ui.main.section.likes.SectionLikesFragment_MembersInjector;
import code.ui.main.section.likes.SectionLikesPresenter_Factory;
import code.ui.main.section.likes.item.buy.LikesBuyContract;
import code.ui.main.section.likes.item.buy.LikesBuyFragment;
import code.ui.main.section.likes.item.buy.LikesBuyFragment_MembersInjector;
import code.ui.main.section.likes.item.buy.LikesBuyPresenter_Factory;
import code.ui.main.section.likes.item.content.LikesContentContract;
import code.ui.main.section.likes.item.content.LikesContentFragment;
import code.ui.main.section.likes.item.content.LikesContentFragment_MembersInjector;
import code.ui.main.section.likes.item.content.LikesContentPresenter_Factory;
import code.ui.main.section.likes.item.orders.LikesOrdersContract;
import code.ui.main.section.likes.item.orders.LikesOrdersFragment;
import code.ui.main.section.likes.item.orders.LikesOrdersFragment_MembersInjector;
import code.ui.main.section.likes.item.orders.LikesOrdersPresenter_Factory;
import code.ui.main.section.likes.item.play.LikesPlayContract;
import code.ui.main.section.likes.item.play.LikesPlayFragment;
import code.ui.main.section.likes.item.play.LikesPlayFragment_MembersInjector;
import code.ui.main.section.likes.item.play.LikesPlayPresenter_Factory;
import code.ui.main.section.settings.SectionSettingsContract;
import code.ui.main.section.settings.SectionSettingsFragment;
import code.ui.main.section.settings.SectionSettingsFragment_MembersInjector;
import code.ui.main.section.settings.SectionSettingsPresenter_Factory;
import code.ui.main.section.statistics.SectionStatisticsContract;
import code.ui.main.section.statistics.SectionStatisticsFragment;
import code.ui.main.section.statistics.SectionStatisticsFragment_MembersInjector;
import code.ui.main.section.statistics.SectionStatisticsPresenter_Factory;
import code.ui.main.section.statistics.item.StatisticContract;
import code.ui.main.section.statistics.item.StatisticFragment;
import code.ui.main.section.statistics.item.StatisticFragment_MembersInjector;
import code.ui.main.section.statistics.item.StatisticPresenter_Factory;
import code.ui.selectfriend.SelectFriendActivity;
import code.ui.selectfriend.SelectFriendActivity_MembersInjector;
import code.ui.selectfriend.SelectFriendContract;
import code.ui.selectfriend.SelectFriendPresenter_Factory;
import code.ui.settings.item.banned.BannedContract;
import code.ui.settings.item.banned.BannedFragment;
import code.ui.settings.item.banned.BannedFragment_MembersInjector;
import code.ui.settings.item.banned.BannedPresenter_Factory;
import code.ui.settings.item.general.GeneralContract;
import code.ui.settings.item.general.GeneralFragment;
import code.ui.settings.item.general.GeneralFragment_MembersInjector;
import code.ui.settings.item.general.GeneralPresenter_Factory;
import code.ui.settings.item.methodPost.AlternativeLikeContract;
import code.ui.settings.item.methodPost.AlternativeLikeFragment;
import code.ui.settings.item.methodPost.AlternativeLikeFragment_MembersInjector;
import code.ui.settings.item.methodPost.AlternativeLikePresenter_Factory;
import code.ui.settings.item.methodPost.AlternativeMutualContract;
import code.ui.settings.item.methodPost.AlternativeMutualFragment;
import code.ui.settings.item.methodPost.AlternativeMutualFragment_MembersInjector;
import code.ui.settings.item.methodPost.AlternativeMutualPresenter_Factory;
import code.ui.settings.item.methodPost.MethodPostContract;
import code.ui.settings.item.methodPost.MethodPostFragment;
import code.ui.settings.item.methodPost.MethodPostFragment_MembersInjector;
import code.ui.settings.item.methodPost.MethodPostPresenter_Factory;
import code.ui.settings.item.notifications.NotificationsContract;
import code.ui.settings.item.notifications.NotificationsFragment;
import code.ui.settings.item.notifications.NotificationsFragment_MembersInjector;
import code.ui.settings.item.notifications.NotificationsPresenter_Factory;
import code.ui.splash.SplashActivity;
import code.ui.splash.SplashActivity_MembersInjector;
import code.ui.splash.SplashContract;
import code.ui.splash.SplashPresenter_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Root component. Every Provider field is assigned once, inside initialize, and only read
 * afterwards. Objects memoized through DoubleCheck therefore live exactly as long as this
 * component object.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Memoized Serializer from the base module's provision, which receives a GsonSerializer factory
   * as the source it may draw from.
   */
  private Provider<Serializer> serializerProvider;

  /**
   * Deliberately not memoized: each get() returns a brand-new WorkerSubcomponentBuilder. Every
   * worker therefore starts from an empty builder and never sees WorkerParameters set for an
   * earlier worker.
   */
  private Provider<WorkerSubcomponent.Builder> workerSubcomponentBuilderProvider;

  /**
   * Memoized, so workerFactory() returns one AppWorkerFactory for the component's lifetime, even
   * though that factory asks for a fresh subcomponent builder per worker.
   */
  private Provider<AppWorkerFactory> appWorkerFactoryProvider;

  /**
   * REST client that apiProvider is built from. DoubleCheck keeps it to a single instance per
   * component.
   */
  private Provider<ApiClient> apiClientProvider;

  /**
   * The most widely shared dependency. Repositories, tasks, presenters, the two services, the
   * guest receiver and the retention worker all read this one memoized Api.
   */
  private Provider<Api> apiProvider;

  /**
   * Context comes from the module with no other graph inputs. It feeds the database provider here
   * and the worker factory in WorkerSubcomponentImpl.
   */
  private Provider<Context> contextProvider;

  /**
   * Single AppDatabase per component. All eleven DAO providers take it as their only graph input,
   * so every DAO is obtained from the same database object.
   */
  private Provider<AppDatabase> provideDbProvider;

  private Provider<GuestDao> provideGuestDaoProvider;

  private Provider<GuestRepository> guestRepositoryProvider;

  private Provider<PostDao> providePostDaoProvider;

  private Provider<PostRepository> postRepositoryProvider;

  private Provider<VideoDao> provideVideoDaoProvider;

  private Provider<VideoRepository> videoRepositoryProvider;

  private Provider<PhotoDao> providePhotoDaoProvider;

  private Provider<PhotoRepository> photoRepositoryProvider;

  private Provider<FriendDao> provideFriendDaoProvider;

  /**
   * This UserDao is shared by three repositories (friend, deleted-friend and user), which all
   * receive the same memoized instance.
   */
  private Provider<UserDao> provideUserDaoProvider;

  private Provider<FriendRepository> friendRepositoryProvider;

  private Provider<DeletedFriendDao> provideDeletedFriendDaoProvider;

  private Provider<DeletedFriendRepository> deletedFriendRepositoryProvider;

  /**
   * Every task created in this file, through a factory or a direct constructor, takes both this
   * MainThread and the Executor below.
   */
  private Provider<MainThread> provideMainThreadProvider;

  private Provider<Executor> provideExecutorProvider;

  private Provider<UserAnswerDao> provideUserAnswerDaoProvider;

  private Provider<UserAnswerRepository> userAnswerRepositoryProvider;

  private Provider<UserRepository> userRepositoryProvider;

  private Provider<SectionDao> provideSectionDaoProvider;

  private Provider<AnswerDao> provideAnswerDaoProvider;

  private Provider<AnswerRepository> answerRepositoryProvider;

  private Provider<SectionRepository> sectionRepositoryProvider;

  /**
   * Maps each of the four ViewModel classes to its factory. The factories are not memoized, so
   * each get() on an entry builds a new view model.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Memoized view-model factory over the map above. Presenters that need view models receive this
   * provider rather than the map.
   */
  private Provider<ViewModelProvider.Factory> appViewModelFactoryProvider;

  private Provider<BanedUserDao> provideBanedUserDaoProvider;

  /**
   * Assigned last in initialize. Nothing in the root graph depends on it, and the presenter
   * providers that read it are created only after construction has finished.
   */
  private Provider<BanedUserRepository> banedUserRepositoryProvider;

  /**
   * Runs initialize eagerly, so every provider field is set before the component is returned. The
   * providers themselves still create objects lazily, on their first get().
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);

  }

  /**
   * The only way to obtain a Builder, because both constructors are private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new FindGuestsTask on each call, while all five of its inputs are the memoized root
   * instances. Its one caller is the AutoFindGuestsReceiver injection.
   */
  private FindGuestsTask createFindGuestsTask() {
    return new FindGuestsTask(guestRepositoryProvider.get(), userRepositoryProvider.get(), provideMainThreadProvider.get(), provideExecutorProvider.get(), apiProvider.get());
  }

  /**
   * The raw Provider casts in the map builder would otherwise raise unchecked warnings.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters throughout this method. Each factory stores the provider references it is
    // given, so a field read before it has been assigned would be captured as null and would only
    // fail later, inside get().
    this.serializerProvider = DoubleCheck.provider(BaseAppModule_ProvideSerializerFactory.create(builder.module, GsonSerializer_Factory.create()));
    // A plain anonymous Provider with no DoubleCheck wrapper, so that each call yields an
    // independent builder.
    this.workerSubcomponentBuilderProvider = new Provider<WorkerSubcomponent.Builder>() {
      @Override
      public WorkerSubcomponent.Builder get() {
        return new WorkerSubcomponentBuilder();
      }
    };
    // Receives the builder provider, not a builder. This lets the singleton AppWorkerFactory
    // request as many subcomponent builders as there are workers.
    this.appWorkerFactoryProvider = DoubleCheck.provider(AppWorkerFactory_Factory.create(workerSubcomponentBuilderProvider));
    // RestClient_Factory is passed as a source for the module's provision. The module method
    // decides what it returns as the ApiClient.
    this.apiClientProvider = DoubleCheck.provider(AppModule_ApiClientFactory.create(builder.module, RestClient_Factory.create()));
    // Must follow the apiClientProvider assignment, which is the dependency-order rule in action.
    // Swapped, the Api factory would hold a null ApiClient provider.
    this.apiProvider = DoubleCheck.provider(AppModule_ApiFactory.create(builder.module, apiClientProvider));
    this.contextProvider = DoubleCheck.provider(BaseAppModule_ProvideContextFactory.create(builder.module));
    // The database depends on Context, so contextProvider is assigned on the line before. The
    // eleven DAO lines below likewise depend on this line.
    this.provideDbProvider = DoubleCheck.provider(AppModule_ProvideDbFactory.create(builder.module, contextProvider));
    this.provideGuestDaoProvider = DoubleCheck.provider(AppModule_ProvideGuestDaoFactory.create(builder.module, provideDbProvider));
    this.guestRepositoryProvider = DoubleCheck.provider(GuestRepository_Factory.create(provideGuestDaoProvider));
    this.providePostDaoProvider = DoubleCheck.provider(AppModule_ProvidePostDaoFactory.create(builder.module, provideDbProvider));
    this.postRepositoryProvider = DoubleCheck.provider(PostRepository_Factory.create(providePostDaoProvider));
    this.provideVideoDaoProvider = DoubleCheck.provider(AppModule_ProvideVideoDaoFactory.create(builder.module, provideDbProvider));
    this.videoRepositoryProvider = DoubleCheck.provider(VideoRepository_Factory.create(provideVideoDaoProvider));
    this.providePhotoDaoProvider = DoubleCheck.provider(AppModule_ProvidePhotoDaoFactory.create(builder.module, provideDbProvider));
    this.photoRepositoryProvider = DoubleCheck.provider(PhotoRepository_Factory.create(providePhotoDaoProvider));
    this.provideFriendDaoProvider = DoubleCheck.provider(AppModule_ProvideFriendDaoFactory.create(builder.module, provideDbProvider));
    this.provideUserDaoProvider = DoubleCheck.provider(AppModule_ProvideUserDaoFactory.create(builder.module, provideDbProvider));
    // FriendRepository takes two DAOs. Both must already be assigned, which is why the user DAO
    // line sits directly above it.
    this.friendRepositoryProvider = DoubleCheck.provider(FriendRepository_Factory.create(provideFriendDaoProvider, provideUserDaoProvider));
    this.provideDeletedFriendDaoProvider = DoubleCheck.provider(AppModule_ProvideDeletedFriendDaoFactory.create(builder.module, provideDbProvider));
    // DeletedFriendRepository reuses the same memoized UserDao provider as FriendRepository and
    // UserRepository.
    this.deletedFriendRepositoryProvider = DoubleCheck.provider(DeletedFriendRepository_Factory.create(provideDeletedFriendDaoProvider, provideUserDaoProvider));
    this.provideMainThreadProvider = DoubleCheck.provider(BaseAppModule_ProvideMainThreadFactory.create(builder.module));
    // The base module receives a ThreadExecutor factory and exposes the result as a plain
    // java.util.concurrent.Executor. DoubleCheck makes all tasks share that one executor.
    this.provideExecutorProvider = DoubleCheck.provider(BaseAppModule_ProvideExecutorFactory.create(builder.module, ThreadExecutor_Factory.create()));
    this.provideUserAnswerDaoProvider = DoubleCheck.provider(AppModule_ProvideUserAnswerDaoFactory.create(builder.module, provideDbProvider));
    // One of the few repositories that takes the Api as well as a DAO. apiProvider therefore had
    // to be assigned earlier in this method.
    this.userAnswerRepositoryProvider = DoubleCheck.provider(UserAnswerRepository_Factory.create(apiProvider, provideUserAnswerDaoProvider));
    this.userRepositoryProvider = DoubleCheck.provider(UserRepository_Factory.create(provideUserDaoProvider));
    // The task and view-model factories below are locals, not fields. They survive only as
    // references captured by the factories that consume them, and each get() on them creates a new
    // object.
    FindGuestsTask_Factory findGuestsTaskFactory = FindGuestsTask_Factory.create(guestRepositoryProvider, userRepositoryProvider, provideMainThreadProvider, provideExecutorProvider, apiProvider);
    UpdateUsersTask_Factory updateUsersTaskFactory = UpdateUsersTask_Factory.create(userRepositoryProvider, provideMainThreadProvider, provideExecutorProvider);
    // The guests view model receives task factories, not tasks. A new FindGuestsTask or
    // UpdateUsersTask is built whenever the view model's factory is asked for one.
    GuestsViewModel_Factory guestsViewModelFactory = GuestsViewModel_Factory.create(friendRepositoryProvider, guestRepositoryProvider, findGuestsTaskFactory, updateUsersTaskFactory);
    GetFriendsTask_Factory getFriendsTaskFactory = GetFriendsTask_Factory.create(userRepositoryProvider, friendRepositoryProvider, deletedFriendRepositoryProvider, apiProvider, provideMainThreadProvider, provideExecutorProvider);
    this.provideSectionDaoProvider = DoubleCheck.provider(AppModule_ProvideSectionDaoFactory.create(builder.module, provideDbProvider));
    this.provideAnswerDaoProvider = DoubleCheck.provider(AppModule_ProvideAnswerDaoFactory.create(builder.module, provideDbProvider));
    this.answerRepositoryProvider = DoubleCheck.provider(AnswerRepository_Factory.create(provideAnswerDaoProvider));
    // SectionRepository depends on AnswerRepository. That is why the answer DAO and answer
    // repository lines come first, even though the section DAO is assigned just above them.
    this.sectionRepositoryProvider = DoubleCheck.provider(SectionRepository_Factory.create(apiProvider, provideSectionDaoProvider, answerRepositoryProvider));
    // GenerateFakeTask draws on four root providers plus the threading pair, including the
    // user-answer and section repositories assigned earlier.
    GenerateFakeTask_Factory generateFakeTaskFactory = GenerateFakeTask_Factory.create(userAnswerRepositoryProvider, sectionRepositoryProvider, friendRepositoryProvider, apiProvider, provideMainThreadProvider, provideExecutorProvider);
    FriendsViewModel_Factory friendsViewModelFactory = FriendsViewModel_Factory.create(friendRepositoryProvider, deletedFriendRepositoryProvider, getFriendsTaskFactory, generateFakeTaskFactory);
    UserAnswerViewModel_Factory userAnswerViewModelFactory = UserAnswerViewModel_Factory.create(userAnswerRepositoryProvider);
    SectionsViewModel_Factory sectionsViewModelFactory = SectionsViewModel_Factory.create(sectionRepositoryProvider);
    // Capacity 4 matches the four put calls. Each value is cast to a raw Provider because the
    // concrete view-model factories are not typed as Provider<ViewModel>. Adding a view model
    // means another put here, placed after all its dependencies.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(4).put(GuestsViewModel.class, (Provider) guestsViewModelFactory).put(FriendsViewModel.class, (Provider) friendsViewModelFactory).put(UserAnswerViewModel.class, (Provider) userAnswerViewModelFactory).put(SectionsViewModel.class, (Provider) sectionsViewModelFactory).build();
    // Wrapping in DoubleCheck memoizes only the AppViewModelFactory, not the view models it
    // produces through the map.
    this.appViewModelFactoryProvider = DoubleCheck.provider(AppViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    this.provideBanedUserDaoProvider = DoubleCheck.provider(AppModule_ProvideBanedUserDaoFactory.create(builder.module, provideDbProvider));
    this.banedUserRepositoryProvider = DoubleCheck.provider(BanedUserRepository_Factory.create(provideBanedUserDaoProvider));
  }

  /**
   * Returns the memoized AppWorkerFactory. Repeated calls yield the same object.
   */
  @Override
  public AppWorkerFactory workerFactory() {
    return appWorkerFactoryProvider.get();
  }

  /**
   * Creates a new presenter subcomponent on every call. Its presenter providers are memoized per
   * subcomponent, so two calls give two separate MainPresenter instances that both share the same
   * root Api and repositories.
   */
  @Override
  public PresenterComponent presenterComponent(PresenterModule module) {
    return new PresenterComponentImpl(module);
  }

  /**
   * Collects the single required module before the component can be constructed.
   */
  public static final class Builder {
    /**
     * Stays null until appModule is called. The same instance backs both the AppModule_* and the
     * BaseAppModule_* provisions in initialize.
     */
    private AppModule module;

    private Builder() {
    }

    /**
     * Each call constructs a separate DaggerAppComponent with its own database, Api and other
     * memoized instances.
     */
    public AppComponent build() {
      // Building without calling appModule fails here with IllegalStateException instead of
      // surfacing later as a null module inside a provider.
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A null argument throws NullPointerException right away through Preconditions.checkNotNull. A
     * second call replaces the module stored by the first and returns the builder for chaining.
     */
    public Builder appModule(AppModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

  }

  /**
   * An inner class, not a static one, so the subcomponent it builds can read the outer component's
   * providers through DaggerAppComponent.this.
   */
  private final class WorkerSubcomponentBuilder implements WorkerSubcomponent.Builder {
    private WorkerParameters parameters;

    /**
     * Null parameters throw NullPointerException here. A later call on the same builder overwrites
     * the earlier value.
     */
    @Override
    public WorkerSubcomponentBuilder setWorkerParameters(WorkerParameters parameters) {
      this.parameters = Preconditions.checkNotNull(parameters);
      return this;
    }

    /**
     * Fails with IllegalStateException when setWorkerParameters was never called. Otherwise it
     * wraps this builder's parameters in a new WorkerSubcomponentImpl.
     */
    @Override
    public WorkerSubcomponent build() {
      if (parameters == null) {
        throw new IllegalStateException(WorkerParameters.class.getCanonicalName() + " must be set");
      }
      return new WorkerSubcomponentImpl(this);
    }
  }

  /**
   * Presenter-level subcomponent. Its DoubleCheck providers are memoized per instance of this
   * class, while every task, repository and Api it reads comes from the enclosing root component.
   */
  private final class PresenterComponentImpl implements PresenterComponent {
    /**
     * Stored after a null check. The initialize method works from its parameter rather than from
     * this field.
     */
    private final PresenterModule presenterModule;

    /**
     * Like every presenter field in this class, this one is memoized: all injections through one
     * subcomponent receive the same presenter object.
     */
    private Provider<MainContract.Presenter> mainPresenterProvider;

    private Provider<LoginContract.Presenter> loginPresenterProvider;

    private Provider<LoginNativeContract.Presenter> loginNativePresenterProvider;

    private Provider<SplashContract.Presenter> splashPresenterProvider;

    private Provider<SelectFriendContract.Presenter> selectFriendPresenterProvider;

    private Provider<AlternativeMainContract.Presenter> alternativeMainPresenterProvider;

    private Provider<SectionGuestsContract.Presenter> sectionGuestsPresenterProvider;

    private Provider<SectionStatisticsContract.Presenter> sectionStatisticsPresenterProvider;

    private Provider<SectionSettingsContract.Presenter> sectionSettingsPresenterProvider;

    private Provider<StatisticContract.Presenter> statisticPresenterProvider;

    private Provider<GuestsContract.Presenter> guestsPresenterProvider;

    private Provider<AnalysisItemContract.Presenter> analysisItemPresenterProvider;

    private Provider<BannedContract.Presenter> bannedPresenterProvider;

    private Provider<NotificationsContract.Presenter> notificationsPresenterProvider;

    private Provider<GeneralContract.Presenter> generalPresenterProvider;

    private Provider<SectionAvowalsContract.Presenter> sectionAvowalsPresenterProvider;

    private Provider<AvowalsContract.Presenter> avowalsPresenterProvider;

    private Provider<AvowalsSendContract.Presenter> avowalsSendPresenterProvider;

    private Provider<MethodPostContract.Presenter> methodPostPresenterProvider;

    private Provider<AvowalsSendItemContract.Presenter> avowalsSendItemPresenterProvider;

    private Provider<AvowalsBuyContract.Presenter> avowalsBuyPresenterProvider;

    private Provider<SectionLikesContract.Presenter> sectionLikesPresenterProvider;

    private Provider<LikesContentContract.Presenter> likesContentPresenterProvider;

    private Provider<LikesPlayContract.Presenter> likesPlayPresenterProvider;

    private Provider<LikesOrdersContract.Presenter> likesOrdersPresenterProvider;

    private Provider<LikesBuyContract.Presenter> likesBuyPresenterProvider;

    private Provider<SectionFollowersContract.Presenter> sectionFollowersPresenterProvider;

    private Provider<FollowersContentContract.Presenter> followersContentPresenterProvider;

    private Provider<FollowersPlayContract.Presenter> followersPlayPresenterProvider;

    private Provider<FollowersOrdersContract.Presenter> followersOrdersPresenterProvider;

    private Provider<FollowersBuyContract.Presenter> followersBuyPresenterProvider;

    private Provider<SectionFriendsContract.Presenter> sectionFriendsPresenterProvider;

    private Provider<FriendsContract.Presenter> friendsPresenterProvider;

    private Provider<AlternativeLikeContract.Presenter> alternativeLikePresenterProvider;

    private Provider<AlternativeMutualContract.Presenter> alternativeMutualPresenterProvider;

    private PresenterComponentImpl(PresenterModule presenterModule) {
      // A null module throws NullPointerException before initialize can capture it in any
      // presenter factory.
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      initialize(presenterModule);

    }

    /**
     * Each presenter is bound by passing the concrete presenter's factory into a PresenterModule
     * provision. That provision exposes it under the contract's Presenter interface, which is the
     * type of the field.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final PresenterModule presenterModule) {
      // One LogoutTask factory is shared by five presenter factories (main, login, native login,
      // alternative main and section settings). Each get() on it still builds a new LogoutTask
      // with the eight memoized root dependencies.
      LogoutTask_Factory logoutTaskFactory = LogoutTask_Factory.create(postRepositoryProvider, videoRepositoryProvider, photoRepositoryProvider, guestRepositoryProvider, friendRepositoryProvider, deletedFriendRepositoryProvider, provideMainThreadProvider, provideExecutorProvider);
      // The raw cast passes the logout factory where a typed provider is expected, and the
      // class-level unchecked suppression covers it.
      this.mainPresenterProvider = DoubleCheck.provider(PresenterModule_MainFactory.create(presenterModule, MainPresenter_Factory.create(apiProvider, guestRepositoryProvider, (Provider) logoutTaskFactory, userAnswerRepositoryProvider, appViewModelFactoryProvider)));
      LoginTask_Factory loginTaskFactory = LoginTask_Factory.create(provideMainThreadProvider, provideExecutorProvider, apiProvider);
      // The login factory is shared with the native-login presenter on the next line. Both
      // presenters receive task providers, so they create login tasks on demand.
      this.loginPresenterProvider = DoubleCheck.provider(PresenterModule_LoginFactory.create(presenterModule, LoginPresenter_Factory.create(loginTaskFactory, (Provider) logoutTaskFactory, apiProvider)));
      this.loginNativePresenterProvider = DoubleCheck.provider(PresenterModule_LoginNativeFactory.create(presenterModule, LoginNativePresenter_Factory.create(loginTaskFactory, (Provider) logoutTaskFactory, appViewModelFactoryProvider)));
      this.splashPresenterProvider = DoubleCheck.provider(PresenterModule_SplashFactory.create(presenterModule, SplashPresenter_Factory.create(apiProvider)));
      this.selectFriendPresenterProvider = DoubleCheck.provider(PresenterModule_SelectFriendFactory.create(presenterModule, SelectFriendPresenter_Factory.create(appViewModelFactoryProvider)));
      this.alternativeMainPresenterProvider = DoubleCheck.provider(PresenterModule_AlternativeMainFactory.create(presenterModule, AlternativeMainPresenter_Factory.create(apiProvider, (Provider) logoutTaskFactory)));
      this.sectionGuestsPresenterProvider = DoubleCheck.provider(PresenterModule_SectionGuestsFactory.create(presenterModule, SectionGuestsPresenter_Factory.create(apiProvider)));
      // This presenter has no dependencies, so its factory takes no arguments. It is memoized like
      // the rest.
      this.sectionStatisticsPresenterProvider = DoubleCheck.provider(PresenterModule_SectionStatisticsFactory.create(presenterModule, SectionStatisticsPresenter_Factory.create()));
      CreateBotsPhotoOrdersTask_Factory createBotsPhotoOrdersTaskFactory = CreateBotsPhotoOrdersTask_Factory.create(provideMainThreadProvider, provideExecutorProvider, apiProvider);
      // The bot-orders task factory is a local created just above, because this presenter is its
      // only consumer.
      this.sectionSettingsPresenterProvider = DoubleCheck.provider(PresenterModule_SectionSettingsFactory.create(presenterModule, SectionSettingsPresenter_Factory.create((Provider) logoutTaskFactory, createBotsPhotoOrdersTaskFactory)));
      MakeStatisticPostTask_Factory makeStatisticPostTaskFactory = MakeStatisticPostTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      GetPostsTask_Factory getPostsTaskFactory = GetPostsTask_Factory.create(provideMainThreadProvider, provideExecutorProvider, postRepositoryProvider);
      GetVideosTask_Factory getVideosTaskFactory = GetVideosTask_Factory.create(provideMainThreadProvider, provideExecutorProvider, videoRepositoryProvider);
      GetPhotosTask_Factory getPhotosTaskFactory = GetPhotosTask_Factory.create(provideMainThreadProvider, provideExecutorProvider, photoRepositoryProvider);
      GetRegistrationDataTask_Factory getRegistrationDataTaskFactory = GetRegistrationDataTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      // Takes eight inputs: the three content repositories and five task factories. The post,
      // video and photo task factories are reused later by the likes-content presenter.
      this.statisticPresenterProvider = DoubleCheck.provider(PresenterModule_SettingsFactory.create(presenterModule, StatisticPresenter_Factory.create(postRepositoryProvider, videoRepositoryProvider, photoRepositoryProvider, makeStatisticPostTaskFactory, getPostsTaskFactory, getVideosTaskFactory, getPhotosTaskFactory, getRegistrationDataTaskFactory)));
      // Reuses the statistic-post task factory built for the statistic presenter, so both
      // presenters create tasks of the same kind, with the same root dependencies.
      this.guestsPresenterProvider = DoubleCheck.provider(PresenterModule_GuestsFactory.create(presenterModule, GuestsPresenter_Factory.create(apiProvider, makeStatisticPostTaskFactory, banedUserRepositoryProvider, appViewModelFactoryProvider)));
      this.analysisItemPresenterProvider = DoubleCheck.provider(PresenterModule_AnalysisItemFactory.create(presenterModule, AnalysisItemPresenter_Factory.create(postRepositoryProvider, videoRepositoryProvider, photoRepositoryProvider)));
      this.bannedPresenterProvider = DoubleCheck.provider(PresenterModule_BannedFactory.create(presenterModule, BannedPresenter_Factory.create(banedUserRepositoryProvider)));
      this.notificationsPresenterProvider = DoubleCheck.provider(PresenterModule_NotificationsSettingsFactory.create(presenterModule, NotificationsPresenter_Factory.create(apiProvider)));
      this.generalPresenterProvider = DoubleCheck.provider(PresenterModule_GeneralSettingsFactory.create(presenterModule, GeneralPresenter_Factory.create()));
      this.sectionAvowalsPresenterProvider = DoubleCheck.provider(PresenterModule_SectionAvowalsFactory.create(presenterModule, SectionAvowalsPresenter_Factory.create(apiProvider, appViewModelFactoryProvider)));
      this.avowalsPresenterProvider = DoubleCheck.provider(PresenterModule_AvowalsFactory.create(presenterModule, AvowalsPresenter_Factory.create(apiProvider, appViewModelFactoryProvider)));
      MakePostTask_Factory makePostTaskFactory = MakePostTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      SendMessageTask_Factory sendMessageTaskFactory = SendMessageTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      // The post and message task factories are locals used only by this presenter, alongside the
      // Api and the view-model factory.
      this.avowalsSendPresenterProvider = DoubleCheck.provider(PresenterModule_AvowalsSendFactory.create(presenterModule, AvowalsSendPresenter_Factory.create(apiProvider, makePostTaskFactory, sendMessageTaskFactory, appViewModelFactoryProvider)));
      this.methodPostPresenterProvider = DoubleCheck.provider(PresenterModule_MethodPostSettingsFactory.create(presenterModule, MethodPostPresenter_Factory.create(apiProvider)));
      this.avowalsSendItemPresenterProvider = DoubleCheck.provider(PresenterModule_AvowalsSendItemFactory.create(presenterModule, AvowalsSendItemPresenter_Factory.create(apiProvider, appViewModelFactoryProvider)));
      this.avowalsBuyPresenterProvider = DoubleCheck.provider(PresenterModule_AvowalsBuyItemFactory.create(presenterModule, AvowalsBuyPresenter_Factory.create(apiProvider)));
      this.sectionLikesPresenterProvider = DoubleCheck.provider(PresenterModule_SectionLikesFactory.create(presenterModule, SectionLikesPresenter_Factory.create(apiProvider)));
      GetPhotosByAlbumTask_Factory getPhotosByAlbumTaskFactory = GetPhotosByAlbumTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      GetLinkTask_Factory getLinkTaskFactory = GetLinkTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      GetAlbumsTask_Factory getAlbumsTaskFactory = GetAlbumsTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      CheckProfilePublicTask_Factory checkProfilePublicTaskFactory = CheckProfilePublicTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      SetProfilePublicTask_Factory setProfilePublicTaskFactory = SetProfilePublicTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      ChangePrivateTask_Factory changePrivateTaskFactory = ChangePrivateTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      CheckCanChangeAccessTask_Factory checkCanChangeAccessTaskFactory = CheckCanChangeAccessTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      // The largest presenter binding: nine task factories plus the Api. Only the post and video
      // task factories are shared with the statistic presenter; the seven album and privacy
      // factories are created just above for this presenter alone.
      this.likesContentPresenterProvider = DoubleCheck.provider(PresenterModule_LikesContentFactory.create(presenterModule, LikesContentPresenter_Factory.create(getPhotosByAlbumTaskFactory, getPostsTaskFactory, getVideosTaskFactory, getLinkTaskFactory, getAlbumsTaskFactory, checkProfilePublicTaskFactory, setProfilePublicTaskFactory, changePrivateTaskFactory, checkCanChangeAccessTaskFactory, apiProvider)));
      SetLikeTask_Factory setLikeTaskFactory = SetLikeTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      this.likesPlayPresenterProvider = DoubleCheck.provider(PresenterModule_LikesPlayFactory.create(presenterModule, LikesPlayPresenter_Factory.create(apiProvider, setLikeTaskFactory)));
      this.likesOrdersPresenterProvider = DoubleCheck.provider(PresenterModule_LikesOrdersFactory.create(presenterModule, LikesOrdersPresenter_Factory.create(apiProvider)));
      this.likesBuyPresenterProvider = DoubleCheck.provider(PresenterModule_LikesBuyFactory.create(presenterModule, LikesBuyPresenter_Factory.create(apiProvider)));
      this.sectionFollowersPresenterProvider = DoubleCheck.provider(PresenterModule_SectionFollowersFactory.create(presenterModule, SectionFollowersPresenter_Factory.create(apiProvider)));
      UpdateProfileTask_Factory updateProfileTaskFactory = UpdateProfileTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      GetUserInfoTask_Factory getUserInfoTaskFactory = GetUserInfoTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      SetProfileAddFriendsTask_Factory setProfileAddFriendsTaskFactory = SetProfileAddFriendsTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      CheckProfileAddFriendsTask_Factory checkProfileAddFriendsTaskFactory = CheckProfileAddFriendsTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      // The four profile task factories built just above feed only this followers-content
      // presenter.
      this.followersContentPresenterProvider = DoubleCheck.provider(PresenterModule_FollowersContentFactory.create(presenterModule, FollowersContentPresenter_Factory.create(updateProfileTaskFactory, getUserInfoTaskFactory, setProfileAddFriendsTaskFactory, checkProfileAddFriendsTaskFactory, apiProvider)));
      GetSubscribeRequestTask_Factory getSubscribeRequestTaskFactory = GetSubscribeRequestTask_Factory.create(provideMainThreadProvider, provideExecutorProvider);
      this.followersPlayPresenterProvider = DoubleCheck.provider(PresenterModule_FollowersPlayFactory.create(presenterModule, FollowersPlayPresenter_Factory.create(apiProvider, getSubscribeRequestTaskFactory)));
      this.followersOrdersPresenterProvider = DoubleCheck.provider(PresenterModule_FollowersOrdersFactory.create(presenterModule, FollowersOrdersPresenter_Factory.create(apiProvider)));
      this.followersBuyPresenterProvider = DoubleCheck.provider(PresenterModule_FollowersBuyFactory.create(presenterModule, FollowersBuyPresenter_Factory.create(apiProvider)));
      this.sectionFriendsPresenterProvider = DoubleCheck.provider(PresenterModule_SectionFriendsFactory.create(presenterModule, SectionFriendsPresenter_Factory.create(apiProvider, appViewModelFactoryProvider)));
      this.friendsPresenterProvider = DoubleCheck.provider(PresenterModule_FriendsFactory.create(presenterModule, FriendsPresenter_Factory.create(appViewModelFactoryProvider)));
      this.alternativeLikePresenterProvider = DoubleCheck.provider(PresenterModule_AlternativeLikeFactory.create(presenterModule, AlternativeLikePresenter_Factory.create(apiProvider)));
      this.alternativeMutualPresenterProvider = DoubleCheck.provider(PresenterModule_AlternativeMutualFactory.create(presenterModule, AlternativeMutualPresenter_Factory.create(apiProvider)));
    }

    /**
     * Each public inject overload delegates to a private inject method that sets the presenter
     * through the target type's MembersInjector.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(LoginNativeActivity loginNativeActivity) {
      injectLoginNativeActivity(loginNativeActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(SelectFriendActivity selectFriendActivity) {
      injectSelectFriendActivity(selectFriendActivity);
    }

    @Override
    public void inject(AnalysisActivity analysisActivity) {
      injectAnalysisActivity(analysisActivity);
    }

    @Override
    public void inject(ContainerActivity containerActivity) {
      injectContainerActivity(containerActivity);
    }

    @Override
    public void inject(AlternativeMainActivity alternativeMainActivity) {
      injectAlternativeMainActivity(alternativeMainActivity);
    }

    @Override
    public void inject(SectionGuestsFragment sectionGuestsFragment) {
      injectSectionGuestsFragment(sectionGuestsFragment);
    }

    @Override
    public void inject(SectionStatisticsFragment sectionStatisticsFragment) {
      injectSectionStatisticsFragment(sectionStatisticsFragment);
    }

    @Override
    public void inject(SectionSettingsFragment sectionSettingsFragment) {
      injectSectionSettingsFragment(sectionSettingsFragment);
    }

    @Override
    public void inject(StatisticFragment statisticFragment) {
      injectStatisticFragment(statisticFragment);
    }

    @Override
    public void inject(GuestsFragment guestsFragment) {
      injectGuestsFragment(guestsFragment);
    }

    @Override
    public void inject(AnalysisFragment analysisFragment) {
      injectAnalysisFragment(analysisFragment);
    }

    @Override
    public void inject(BannedFragment bannedFragment) {
      injectBannedFragment(bannedFragment);
    }

    @Override
    public void inject(NotificationsFragment notificationsFragment) {
      injectNotificationsFragment(notificationsFragment);
    }

    @Override
    public void inject(GeneralFragment generalFragment) {
      injectGeneralFragment(generalFragment);
    }

    @Override
    public void inject(SectionAvowalsFragment sectionAvowalsFragment) {
      injectSectionAvowalsFragment(sectionAvowalsFragment);
    }

    @Override
    public void inject(AvowalsFragment avowalsFragment) {
      injectAvowalsFragment(avowalsFragment);
    }

    @Override
    public void inject(AvowalsSendFragment avowalsSendFragment) {
      injectAvowalsSendFragment(avowalsSendFragment);
    }

    @Override
    public void inject(MethodPostFragment methodPostFragment) {
      injectMethodPostFragment(methodPostFragment);
    }

    @Override
    public void inject(AvowalsSendItemFragment avowalsSendItemFragment) {
      injectAvowalsSendItemFragment(avowalsSendItemFragment);
    }

    @Override
    public void inject(AvowalsBuyFragment avowalsBuyFragment) {
      injectAvowalsBuyFragment(avowalsBuyFragment);
    }

    @Override
    public void inject(SectionLikesFragment sectionLikesFragment) {
      injectSectionLikesFragment(sectionLikesFragment);
    }

    @Override
    public void inject(LikesContentFragment likesContentFragment) {
      injectLikesContentFragment(likesContentFragment);
    }

    @Override
    public void inject(LikesPlayFragment likesPlayFragment) {
      injectLikesPlayFragment(likesPlayFragment);
    }

    @Override
    public void inject(LikesOrdersFragment likesOrdersFragment) {
      injectLikesOrdersFragment(likesOrdersFragment);
    }

    @Override
    public void inject(LikesBuyFragment likesBuyFragment) {
      injectLikesBuyFragment(likesBuyFragment);
    }

    @Override
    public void inject(SectionFollowersFragment sectionFollowersFragment) {
      injectSectionFollowersFragment(sectionFollowersFragment);
    }

    @Override
    public void inject(FollowersContentFragment followersContentFragment) {
      injectFollowersContentFragment(followersContentFragment);
    }

    @Override
    public void inject(FollowersPlayFragment followersPlayFragment) {
      injectFollowersPlayFragment(followersPlayFragment);
    }

    @Override
    public void inject(FollowersOrdersFragment followersOrdersFragment) {
      injectFollowersOrdersFragment(followersOrdersFragment);
    }

    @Override
    public void inject(FollowersBuyFragment followersBuyFragment) {
      injectFollowersBuyFragment(followersBuyFragment);
    }

    @Override
    public void inject(SectionFriendsFragment sectionFriendsFragment) {
      injectSectionFriendsFragment(sectionFriendsFragment);
    }

    @Override
    public void inject(FriendsFragment friendsFragment) {
      injectFriendsFragment(friendsFragment);
    }

    @Override
    public void inject(AlternativeLikeFragment alternativeLikeFragment) {
      injectAlternativeLikeFragment(alternativeLikeFragment);
    }

    @Override
    public void inject(AlternativeMutualFragment alternativeMutualFragment) {
      injectAlternativeMutualFragment(alternativeMutualFragment);
    }

    /**
     * No members are set on a BaseService, so this call does nothing.
     */
    @Override
    public void inject(BaseService baseService) {
    }

    /**
     * Services get the shared Api rather than a presenter.
     */
    @Override
    public void inject(MyFirebaseInstanceIDService myFirebaseInstanceIDService) {
      injectMyFirebaseInstanceIDService(myFirebaseInstanceIDService);
    }

    @Override
    public void inject(RetentionNotificationService retentionNotificationService) {
      injectRetentionNotificationService(retentionNotificationService);
    }

    /**
     * Nothing is injected into this receiver type, so the call has no effect.
     */
    @Override
    public void inject(RetentionNotificationReceiver retentionNotificationReceiver) {
    }

    /**
     * The base receiver takes no injected members here either.
     */
    @Override
    public void inject(BaseReceiver baseReceiver) {
    }

    @Override
    public void inject(AutoFindGuestsReceiver autoFindGuestsReceiver) {
      injectAutoFindGuestsReceiver(autoFindGuestsReceiver);
    }

    /**
     * Every call on the same subcomponent sets the same memoized MainPresenter, so an activity
     * injected twice keeps one presenter.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectPresenter(instance, mainPresenterProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectPresenter(instance, loginPresenterProvider.get());
      return instance;
    }

    private LoginNativeActivity injectLoginNativeActivity(LoginNativeActivity instance) {
      LoginNativeActivity_MembersInjector.injectPresenter(instance, loginNativePresenterProvider.get());
      return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectPresenter(instance, splashPresenterProvider.get());
      return instance;
    }

    private SelectFriendActivity injectSelectFriendActivity(SelectFriendActivity instance) {
      SelectFriendActivity_MembersInjector.injectPresenter(instance, selectFriendPresenterProvider.get());
      return instance;
    }

    /**
     * Unlike the other activities, this one gets a presenter built fresh on every injection rather
     * than a memoized one.
     */
    private AnalysisActivity injectAnalysisActivity(AnalysisActivity instance) {
      AnalysisActivity_MembersInjector.injectPresenter(instance, createAnalysisPresenter());
      return instance;
    }

    private ContainerActivity injectContainerActivity(ContainerActivity instance) {
      // A new ContainerPresenter with no dependencies is created on each injection, with no
      // provider or memoization involved.
      ContainerActivity_MembersInjector.injectPresenter(instance, new ContainerPresenter());
      return instance;
    }

    private AlternativeMainActivity injectAlternativeMainActivity(AlternativeMainActivity instance) {
      AlternativeMainActivity_MembersInjector.injectPresenter(instance, alternativeMainPresenterProvider.get());
      return instance;
    }

    private SectionGuestsFragment injectSectionGuestsFragment(SectionGuestsFragment instance) {
      SectionGuestsFragment_MembersInjector.injectPresenter(instance, sectionGuestsPresenterProvider.get());
      return instance;
    }

    private SectionStatisticsFragment injectSectionStatisticsFragment(SectionStatisticsFragment instance) {
      SectionStatisticsFragment_MembersInjector.injectPresenter(instance, sectionStatisticsPresenterProvider.get());
      return instance;
    }

    private SectionSettingsFragment injectSectionSettingsFragment(SectionSettingsFragment instance) {
      SectionSettingsFragment_MembersInjector.injectPresenter(instance, sectionSettingsPresenterProvider.get());
      return instance;
    }

    private StatisticFragment injectStatisticFragment(StatisticFragment instance) {
      StatisticFragment_MembersInjector.injectPresenter(instance, statisticPresenterProvider.get());
      return instance;
    }

    private GuestsFragment injectGuestsFragment(GuestsFragment instance) {
      GuestsFragment_MembersInjector.injectPresenter(instance, guestsPresenterProvider.get());
      return instance;
    }

    private AnalysisFragment injectAnalysisFragment(AnalysisFragment instance) {
      AnalysisFragment_MembersInjector.injectPresenter(instance, analysisItemPresenterProvider.get());
      return instance;
    }

    private BannedFragment injectBannedFragment(BannedFragment instance) {
      BannedFragment_MembersInjector.injectPresenter(instance, bannedPresenterProvider.get());
      return instance;
    }

    private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
      NotificationsFragment_MembersInjector.injectPresenter(instance, notificationsPresenterProvider.get());
      return instance;
    }

    private GeneralFragment injectGeneralFragment(GeneralFragment instance) {
      GeneralFragment_MembersInjector.injectPresenter(instance, generalPresenterProvider.get());
      return instance;
    }

    private SectionAvowalsFragment injectSectionAvowalsFragment(SectionAvowalsFragment instance) {
      SectionAvowalsFragment_MembersInjector.injectPresenter(instance, sectionAvowalsPresenterProvider.get());
      return instance;
    }

    private AvowalsFragment injectAvowalsFragment(AvowalsFragment instance) {
      AvowalsFragment_MembersInjector.injectPresenter(instance, avowalsPresenterProvider.get());
      return instance;
    }

    private AvowalsSendFragment injectAvowalsSendFragment(AvowalsSendFragment instance) {
      AvowalsSendFragment_MembersInjector.injectPresenter(instance, avowalsSendPresenterProvider.get());
      return instance;
    }

    private MethodPostFragment injectMethodPostFragment(MethodPostFragment instance) {
      MethodPostFragment_MembersInjector.injectPresenter(instance, methodPostPresenterProvider.get());
      return instance;
    }

    private AvowalsSendItemFragment injectAvowalsSendItemFragment(AvowalsSendItemFragment instance) {
      AvowalsSendItemFragment_MembersInjector.injectPresenter(instance, avowalsSendItemPresenterProvider.get());
      return instance;
    }

    private AvowalsBuyFragment injectAvowalsBuyFragment(AvowalsBuyFragment instance) {
      AvowalsBuyFragment_MembersInjector.injectPresenter(instance, avowalsBuyPresenterProvider.get());
      return instance;
    }

    private SectionLikesFragment injectSectionLikesFragment(SectionLikesFragment instance) {
      SectionLikesFragment_MembersInjector.injectPresenter(instance, sectionLikesPresenterProvider.get());
      return instance;
    }

    private LikesContentFragment injectLikesContentFragment(LikesContentFragment instance) {
      LikesContentFragment_MembersInjector.injectPresenter(instance, likesContentPresenterProvider.get());
      return instance;
    }

    private LikesPlayFragment injectLikesPlayFragment(LikesPlayFragment instance) {
      LikesPlayFragment_MembersInjector.injectPresenter(instance, likesPlayPresenterProvider.get());
      return instance;
    }

    private LikesOrdersFragment injectLikesOrdersFragment(LikesOrdersFragment instance) {
      LikesOrdersFragment_MembersInjector.injectPresenter(instance, likesOrdersPresenterProvider.get());
      return instance;
    }

    private LikesBuyFragment injectLikesBuyFragment(LikesBuyFragment instance) {
      LikesBuyFragment_MembersInjector.injectPresenter(instance, likesBuyPresenterProvider.get());
      return instance;
    }

    private SectionFollowersFragment injectSectionFollowersFragment(SectionFollowersFragment instance) {
      SectionFollowersFragment_MembersInjector.injectPresenter(instance, sectionFollowersPresenterProvider.get());
      return instance;
    }

    private FollowersContentFragment injectFollowersContentFragment(FollowersContentFragment instance) {
      FollowersContentFragment_MembersInjector.injectPresenter(instance, followersContentPresenterProvider.get());
      return instance;
    }

    private FollowersPlayFragment injectFollowersPlayFragment(FollowersPlayFragment instance) {
      FollowersPlayFragment_MembersInjector.injectPresenter(instance, followersPlayPresenterProvider.get());
      return instance;
    }

    private FollowersOrdersFragment injectFollowersOrdersFragment(FollowersOrdersFragment instance) {
      FollowersOrdersFragment_MembersInjector.injectPresenter(instance, followersOrdersPresenterProvider.get());
      return instance;
    }

    private FollowersBuyFragment injectFollowersBuyFragment(FollowersBuyFragment instance) {
      FollowersBuyFragment_MembersInjector.injectPresenter(instance, followersBuyPresenterProvider.get());
      return instance;
    }

    private SectionFriendsFragment injectSectionFriendsFragment(SectionFriendsFragment instance) {
      SectionFriendsFragment_MembersInjector.injectPresenter(instance, sectionFriendsPresenterProvider.get());
      return instance;
    }

    private FriendsFragment injectFriendsFragment(FriendsFragment instance) {
      FriendsFragment_MembersInjector.injectPresenter(instance, friendsPresenterProvider.get());
      return instance;
    }

    private AlternativeLikeFragment injectAlternativeLikeFragment(AlternativeLikeFragment instance) {
      AlternativeLikeFragment_MembersInjector.injectPresenter(instance, alternativeLikePresenterProvider.get());
      return instance;
    }

    private AlternativeMutualFragment injectAlternativeMutualFragment(AlternativeMutualFragment instance) {
      AlternativeMutualFragment_MembersInjector.injectPresenter(instance, alternativeMutualPresenterProvider.get());
      return instance;
    }

    /**
     * DaggerAppComponent.this reaches the root Api provider explicitly, the same memoized field
     * the presenter factories use.
     */
    private MyFirebaseInstanceIDService injectMyFirebaseInstanceIDService(MyFirebaseInstanceIDService instance) {
      MyFirebaseInstanceIDService_MembersInjector.injectApi(instance, DaggerAppComponent.this.apiProvider.get());
      return instance;
    }

    private RetentionNotificationService injectRetentionNotificationService(RetentionNotificationService instance) {
      RetentionNotificationService_MembersInjector.injectApi(instance, DaggerAppComponent.this.apiProvider.get());
      return instance;
    }

    /**
     * Sets two members: the shared Api, and a FindGuestsTask that is new on each injection.
     */
    private AutoFindGuestsReceiver injectAutoFindGuestsReceiver(AutoFindGuestsReceiver instance) {
      AutoFindGuestsReceiver_MembersInjector.injectApi(instance, DaggerAppComponent.this.apiProvider.get());
      AutoFindGuestsReceiver_MembersInjector.injectTask(instance, DaggerAppComponent.this.createFindGuestsTask());
      return instance;
    }

    /**
     * Builds a new task on each call. These three helpers exist only to assemble the analysis
     * presenter.
     */
    private GetPostsTask createGetPostsTask() {
      return new GetPostsTask(provideMainThreadProvider.get(), provideExecutorProvider.get(), postRepositoryProvider.get());
    }

    private GetVideosTask createGetVideosTask() {
      return new GetVideosTask(provideMainThreadProvider.get(), provideExecutorProvider.get(), videoRepositoryProvider.get());
    }

    private GetPhotosTask createGetPhotosTask() {
      return new GetPhotosTask(provideMainThreadProvider.get(), provideExecutorProvider.get(), photoRepositoryProvider.get());
    }

    /**
     * Combines three new tasks with the three memoized repositories. Two injections therefore give
     * two presenters and six tasks, but the same three repository objects.
     */
    private AnalysisPresenter createAnalysisPresenter() {
      return new AnalysisPresenter(createGetPostsTask(), createGetVideosTask(), createGetPhotosTask(), postRepositoryProvider.get(), videoRepositoryProvider.get(), photoRepositoryProvider.get());
    }
  }

  /**
   * Per-worker subcomponent holding one set of WorkerParameters, together with a factory for the
   * retention worker that reads them.
   */
  private final class WorkerSubcomponentImpl implements WorkerSubcomponent {
    /**
     * Fixed to the parameters given to the builder. Every get() returns that same object.
     */
    private Provider<WorkerParameters> workerParametersProvider;

    /**
     * Not memoized. Each get() builds a new RetentionNotificationWorker from the root Context,
     * these parameters and the root Api.
     */
    private RetentionNotificationWorker_Factory retentionNotificationWorkerProvider;

    private WorkerSubcomponentImpl(WorkerSubcomponentBuilder builder) {
      initialize(builder);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final WorkerSubcomponentBuilder builder) {
      // The builder has already rejected missing parameters, so the value wrapped here is
      // non-null.
      this.workerParametersProvider = InstanceFactory.create(builder.parameters);
      // Mixes scopes: the Context and the Api come from the root component, while the parameters
      // belong to this subcomponent only.
      this.retentionNotificationWorkerProvider = RetentionNotificationWorker_Factory.create(contextProvider, workerParametersProvider, DaggerAppComponent.this.apiProvider);
    }

    /**
     * Returns a one-entry map from RetentionNotificationWorker to its factory.
     * Collections.singletonMap is immutable, so callers cannot add more worker types to it.
     */
    @Override
    public Map<Class<? extends Worker>, Provider<Worker>> getWorkerFactories() {
      // The raw cast lets the typed worker factory be stored as a Provider<Worker>, and the
      // method's unchecked suppression covers it.
      return Collections.<Class<? extends Worker>, Provider<Worker>>singletonMap(RetentionNotificationWorker.class, (Provider) retentionNotificationWorkerProvider);
    }
  }
}
