/*
 * Declares, as void inject overloads, the classes that receive their dependencies through this
 * component: services and broadcast receivers from code.jobs, and activities and fragments from
 * code.ui. AppComponent.presenterComponent returns an instance of it built from a PresenterModule.
 * Each overload takes exactly one concrete type, and a caller passes in the object that is to be
 * filled. The overloads share no declared state.
 */
package code.di;

import code.jobs.receivers.AutoFindGuestsReceiver;
import code.jobs.receivers.BaseReceiver;
import code.jobs.receivers.RetentionNotificationReceiver;
import code.jobs.services.BaseService;
import code.jobs.services.MyFirebaseInstanceIDService;
import code.jobs.services.RetentionNotificationService;
import code.ui.alternativeMain.AlternativeMainActivity;
import code.ui.analysis.AnalysisActivity;
import code.ui.analysis.item.AnalysisFragment;
import code.ui.avowals.buy.AvowalsBuyFragment;
import code.ui.avowals.send.AvowalsSendFragment;
import code.ui.avowals.send.item.AvowalsSendItemFragment;
import code.ui.container.activity.ContainerActivity;
import code.ui.login.LoginActivity;
import code.ui.loginNative.LoginNativeActivity;
import code.ui.main.MainActivity;
import code.ui.main.section.avowals.SectionAvowalsFragment;
import code.ui.main.section.avowals.item.AvowalsFragment;
import code.ui.main.section.followers.SectionFollowersFragment;
import code.ui.main.section.followers.item.buy.FollowersBuyFragment;
import code.ui.main.section.followers.item.content.FollowersContentFragment;
import code.ui.main.section.followers.item.orders.FollowersOrdersFragment;
import code.ui.main.section.followers.item.play.FollowersPlayFragment;
import code.ui.main.section.friends.SectionFriendsFragment;
import code.ui.main.section.friends.item.FriendsFragment;
import code.ui.main.section.guests.SectionGuestsFragment;
import code.ui.main.section.guests.item.GuestsFragment;
import code.ui.main.section.likes.SectionLikesFragment;
import code.ui.main.section.likes.item.buy.LikesBuyFragment;
import code.ui.main.section.likes.item.content.LikesContentFragment;
import code.ui.main.section.likes.item.orders.LikesOrdersFragment;
import code.ui.main.section.likes.item.play.LikesPlayFragment;
import code.ui.main.section.settings.SectionSettingsFragment;
import code.ui.main.section.statistics.SectionStatisticsFragment;
import code.ui.main.section.statistics.item.StatisticFragment;
import code.ui.selectfriend.SelectFriendActivity;
import code.ui.settings.item.banned.BannedFragment;
import code.ui.settings.item.general.GeneralFragment;
import code.ui.settings.item.methodPost.AlternativeLikeFragment;
import code.ui.settings.item.methodPost.AlternativeMutualFragment;
import code.ui.settings.item.methodPost.MethodPostFragment;
import code.ui.settings.item.notifications.NotificationsFragment;
import code.ui.splash.SplashActivity;

/**
 * Java picks an overload by the argument's compile-time type, so an object held in a variable
 * typed as BaseService or BaseReceiver matches that base overload even when its runtime class has
 * an overload of its own.
 */
public interface PresenterComponent {

    /**
     * Service types from code.jobs.services; the base class has its own overload next to the
     * concrete services.
     */
    void inject(BaseService baseService);
    void inject(MyFirebaseInstanceIDService myFirebaseInstanceIDService);
    void inject(RetentionNotificationService retentionNotificationService);


    /**
     * Broadcast receivers from code.jobs.receivers, again with the base class listed alongside the
     * concrete ones.
     */
    void inject(BaseReceiver baseReceiver);
    void inject(AutoFindGuestsReceiver autoFindGuestsReceiver);
    void inject(RetentionNotificationReceiver retentionNotificationReceiver);


    /**
     * Splash and the two login activities, each from its own package.
     */
    void inject(SplashActivity splashActivity);

    void inject(LoginActivity loginActivity);
    void inject(LoginNativeActivity loginNativeActivity);

    /**
     * The main activity followed by one fragment per main section: avowals, followers, friends,
     * guests, likes, settings and statistics.
     */
    void inject(MainActivity mainActivity);
    void inject(SectionAvowalsFragment sectionAvowalsFragment);
    void inject(SectionFollowersFragment sectionFollowersFragment);
    void inject(SectionFriendsFragment sectionFriendsFragment);
    void inject(SectionGuestsFragment sectionGuestsFragment);
    void inject(SectionLikesFragment sectionLikesFragment);
    void inject(SectionSettingsFragment sectionSettingsFragment);
    void inject(SectionStatisticsFragment sectionStatisticsFragment);

    /**
     * Item fragments under the followers section: buy, play, orders and content.
     */
    void inject(FollowersBuyFragment followersBuyFragment);
    void inject(FollowersPlayFragment followersPlayFragment);
    void inject(FollowersOrdersFragment followersOrdersFragment);
    void inject(FollowersContentFragment followersContentFragment);


    /**
     * The matching four item fragments under the likes section.
     */
    void inject(LikesBuyFragment likesBuyFragment);
    void inject(LikesPlayFragment likesPlayFragment);
    void inject(LikesOrdersFragment likesOrdersFragment);
    void inject(LikesContentFragment likesContentFragment);

    /**
     * Fragments from code.ui.avowals for buying and sending, including the per-item send fragment.
     */
    void inject(AvowalsBuyFragment avowalsBuyFragment);
    void inject(AvowalsSendFragment avowalsSendFragment);
    void inject(AvowalsSendItemFragment avowalsSendItemFragment);

    /**
     * Analysis screens and the item fragments for statistics, avowals, friends and guests, plus
     * friend selection.
     */
    void inject(AnalysisActivity analysisActivity);
    void inject(AnalysisFragment analysisFragment);
    void inject(StatisticFragment statisticFragment);
    void inject(AvowalsFragment avowalsFragment);
    void inject(FriendsFragment friendsFragment);
    void inject(GuestsFragment guestsFragment);
    void inject(SelectFriendActivity selectFriendActivity);


    /**
     * Alternative main activity, the settings item fragments (notifications, banned, general and
     * the three from the methodPost package) and the container activity.
     */
    void inject(AlternativeMainActivity alternativeMainActivity);
    void inject(NotificationsFragment notificationsFragment);
    void inject(BannedFragment bannedFragment);
    void inject(GeneralFragment generalFragment);
    void inject(MethodPostFragment methodPostFragment);
    void inject(AlternativeMutualFragment alternativeMutualFragment);
    void inject(AlternativeLikeFragment alternativeLikeFragment);
    void inject(ContainerActivity containerActivity);

}
