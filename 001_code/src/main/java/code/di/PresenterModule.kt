/*
 * Binds each screen contract's Presenter interface to its concrete presenter, so views can inject
 * the interface alone. The module is created with one host object through one of five
 * constructors, each handing it to BasePresenterModule, whose type parameters fix which host kinds
 * are allowed. Every @Provides method takes an implementation Dagger has already built and returns
 * it unchanged, typed as the contract.
 */
package code.di

import code.di.base.BasePresenterModule
import code.jobs.receivers.BaseReceiver
import code.jobs.services.BaseService
import code.ui.analysis.item.AnalysisItemContract
import code.ui.analysis.item.AnalysisItemPresenter
import code.ui.avowals.buy.AvowalsBuyContract
import code.ui.avowals.buy.AvowalsBuyPresenter
import code.ui.avowals.send.AvowalsSendContract
import code.ui.avowals.send.AvowalsSendPresenter
import code.ui.avowals.send.item.AvowalsSendItemContract
import code.ui.avowals.send.item.AvowalsSendItemPresenter
import code.ui.base.PresenterActivity
import code.ui.base.PresenterFragment
import code.ui.login.LoginContract
import code.ui.login.LoginPresenter
import code.ui.loginNative.LoginNativeContract
import code.ui.loginNative.LoginNativePresenter
import code.ui.main.AlternativeMainContract
import code.ui.main.AlternativeMainPresenter
import code.ui.main.MainContract
import code.ui.main.MainPresenter
import code.ui.main.section.avowals.SectionAvowalsContract
import code.ui.main.section.avowals.SectionAvowalsPresenter
import code.ui.main.section.avowals.item.AvowalsContract
import code.ui.main.section.avowals.item.AvowalsPresenter
import code.ui.main.section.followers.SectionFollowersContract
import code.ui.main.section.followers.SectionFollowersPresenter
import code.ui.main.section.followers.item.buy.FollowersBuyContract
import code.ui.main.section.followers.item.buy.FollowersBuyPresenter
import code.ui.main.section.followers.item.content.FollowersContentContract
import code.ui.main.section.followers.item.content.FollowersContentPresenter
import code.ui.main.section.followers.item.orders.FollowersOrdersContract
import code.ui.main.section.followers.item.orders.FollowersOrdersPresenter
import code.ui.main.section.followers.item.play.FollowersPlayContract
import code.ui.main.section.followers.item.play.FollowersPlayPresenter
import code.ui.main.section.friends.SectionFriendsContract
import code.ui.main.section.friends.SectionFriendsPresenter
import code.ui.main.section.friends.item.FriendsContract
import code.ui.main.section.friends.item.FriendsPresenter
import code.ui.main.section.guests.SectionGuestsContract
import code.ui.main.section.guests.SectionGuestsPresenter
import code.ui.main.section.guests.item.GuestsContract
import code.ui.main.section.guests.item.GuestsPresenter
import code.ui.main.section.likes.SectionLikesContract
import code.ui.main.section.likes.SectionLikesPresenter
import code.ui.main.section.likes.item.buy.LikesBuyContract
import code.ui.main.section.likes.item.buy.LikesBuyPresenter
import code.ui.main.section.likes.item.content.LikesContentContract
import code.ui.main.section.likes.item.content.LikesContentPresenter
import code.ui.main.section.likes.item.orders.LikesOrdersContract
import code.ui.main.section.likes.item.orders.LikesOrdersPresenter
import code.ui.main.section.likes.item.play.LikesPlayContract
import code.ui.main.section.likes.item.play.LikesPlayPresenter
import code.ui.main.section.settings.SectionSettingsContract
import code.ui.main.section.settings.SectionSettingsPresenter
import code.ui.main.section.statistics.SectionStatisticsContract
import code.ui.main.section.statistics.SectionStatisticsPresenter
import code.ui.main.section.statistics.item.StatisticContract
import code.ui.main.section.statistics.item.StatisticPresenter
import code.ui.selectfriend.SelectFriendContract
import code.ui.selectfriend.SelectFriendPresenter
import code.ui.settings.item.banned.BannedContract
import code.ui.settings.item.banned.BannedPresenter
import code.ui.settings.item.general.GeneralContract
import code.ui.settings.item.general.GeneralPresenter
import code.ui.settings.item.methodPost.AlternativeLikeContract
import code.ui.settings.item.methodPost.AlternativeLikePresenter
import code.ui.settings.item.methodPost.AlternativeMutualContract
import code.ui.settings.item.methodPost.AlternativeMutualPresenter
import code.ui.settings.item.methodPost.MethodPostContract
import code.ui.settings.item.methodPost.MethodPostPresenter
import code.ui.settings.item.notifications.NotificationsContract
import code.ui.settings.item.notifications.NotificationsPresenter
import code.ui.splash.SplashContract
import code.ui.splash.SplashPresenter

import com.google.firebase.iid.FirebaseInstanceIdService

import dagger.Module
import dagger.Provides

/**
 * None of the methods here carries a scope annotation, so whether views share a presenter instance
 * is set by how each implementation class is bound, not by this module. Dagger rejects two methods
 * returning the same contract type as a duplicate binding, so each contract may appear only once.
 */
@Module
class PresenterModule : BasePresenterModule<PresenterActivity,
        PresenterFragment, BaseService, FirebaseInstanceIdService, BaseReceiver> {

    /**
     * The parameters are nullable, but with five overloads each taking a nullable type, a plain
     * null argument is ambiguous in Kotlin. A caller must pass a typed value or a cast to pick the
     * host kind.
     */
    constructor(activity: PresenterActivity?) : super(activity)
    constructor(fragment: PresenterFragment?) : super(fragment)
    constructor(service: BaseService?) : super(service)
    /**
     * A FirebaseInstanceIdService host selects this overload and fills the fourth type parameter
     * of BasePresenterModule instead of the BaseService one.
     */
    constructor(service: FirebaseInstanceIdService?) : super(service)
    constructor(receiver: BaseReceiver?) : super(receiver)

    /**
     * Dagger binds the return type, so a view asking for SplashContract.Presenter receives this
     * implementation. The return only compiles while SplashPresenter implements that contract,
     * which keeps each presenter tied to its interface.
     */
    @Provides
    fun provideSplashPresenter(impl: SplashPresenter): SplashContract.Presenter {
        return impl
    }

    /**
     * MainPresenter and AlternativeMainPresenter are bound to separate contracts, so a screen gets
     * one or the other purely by which contract type it injects.
     */
    @Provides
    fun provideMainPresenter(impl: MainPresenter): MainContract.Presenter {
        return impl
    }

    /**
     * Login and native login likewise have distinct contracts. Swapping a login screen's presenter
     * means changing the contract it injects, not this binding.
     */
    @Provides
    fun provideLoginPresenter(impl: LoginPresenter): LoginContract.Presenter {
        return impl
    }

    @Provides
    fun provideLoginNativePresenter(impl: LoginNativePresenter): LoginNativeContract.Presenter {
        return impl
    }

    /**
     * Substituting a different implementation for any contract only needs the parameter type of
     * its provider changed, as long as Dagger can build the new class.
     */
    @Provides
    fun provideSelectFriendPresenter(impl: SelectFriendPresenter): SelectFriendContract.Presenter {
        return impl
    }

    @Provides
    fun provideAlternativeMainPresenter(impl: AlternativeMainPresenter): AlternativeMainContract.Presenter {
        return impl
    }

    /**
     * Each section presenter here serves one section contract. Their item-level presenters are
     * bound further down under their own contracts.
     */
    @Provides
    fun provideSectionGuestsPresenter(impl: SectionGuestsPresenter): SectionGuestsContract.Presenter {
        return impl
    }

    @Provides
    fun provideSectionStatisticsPresenter(impl: SectionStatisticsPresenter): SectionStatisticsContract.Presenter {
        return impl
    }

    @Provides
    fun provideSectionSettingsPresenter(impl: SectionSettingsPresenter): SectionSettingsContract.Presenter {
        return impl
    }

    @Provides
    fun provideSectionAvowalsPresenter(impl: SectionAvowalsPresenter): SectionAvowalsContract.Presenter {
        return impl
    }

    @Provides
    fun provideSectionLikesPresenter(impl: SectionLikesPresenter): SectionLikesContract.Presenter {
        return impl
    }

    @Provides
    fun provideSectionFriendsPresenter(impl: SectionFriendsPresenter): SectionFriendsContract.Presenter {
        return impl
    }

    /**
     * The four likes item presenters (content, play, orders and buy) each have their own contract,
     * so a view for one of them cannot receive another's presenter, even if the classes look
     * alike.
     */
    @Provides
    fun provideLikesContentPresenter(impl: LikesContentPresenter): LikesContentContract.Presenter {
        return impl
    }

    @Provides
    fun provideLikesPlayPresenter(impl: LikesPlayPresenter): LikesPlayContract.Presenter {
        return impl
    }

    @Provides
    fun provideLikesOrdersPresenter(impl: LikesOrdersPresenter): LikesOrdersContract.Presenter {
        return impl
    }

    @Provides
    fun provideLikesBuyPresenter(impl: LikesBuyPresenter): LikesBuyContract.Presenter {
        return impl
    }

    /**
     * The followers bindings follow the same four-part layout as likes, but the contracts are
     * separate types, so one presenter class cannot serve both sets without implementing both
     * interfaces.
     */
    @Provides
    fun provideSectionFollowersPresenter(impl: SectionFollowersPresenter): SectionFollowersContract.Presenter {
        return impl
    }

    @Provides
    fun provideFollowersContentPresenter(impl: FollowersContentPresenter): FollowersContentContract.Presenter {
        return impl
    }

    @Provides
    fun provideFollowersPlayPresenter(impl: FollowersPlayPresenter): FollowersPlayContract.Presenter {
        return impl
    }

    @Provides
    fun provideFollowersOrdersPresenter(impl: FollowersOrdersPresenter): FollowersOrdersContract.Presenter {
        return impl
    }

    @Provides
    fun provideFollowersBuyPresenter(impl: FollowersBuyPresenter): FollowersBuyContract.Presenter {
        return impl
    }

    /**
     * StatisticPresenter serves the item contract under statistics and is independent of the
     * SectionStatisticsPresenter binding above.
     */
    @Provides
    fun provideStatisticPresenter(impl: StatisticPresenter): StatisticContract.Presenter {
        return impl
    }

    @Provides
    fun provideGuestsPresenter(impl: GuestsPresenter): GuestsContract.Presenter {
        return impl
    }

    @Provides
    fun provideFriendsPresenter(impl: FriendsPresenter): FriendsContract.Presenter {
        return impl
    }

    @Provides
    fun provideAnalysisItemPresenter(impl: AnalysisItemPresenter): AnalysisItemContract.Presenter {
        return impl
    }

    @Provides
    fun provideBannedPresenter(impl: BannedPresenter): BannedContract.Presenter {
        return impl
    }

    @Provides
    fun provideAvowalsPresenter(impl: AvowalsPresenter): AvowalsContract.Presenter {
        return impl
    }

    @Provides
    fun provideNotificationsPresenter(impl: NotificationsPresenter): NotificationsContract.Presenter {
        return impl
    }

    @Provides
    fun provideGeneralPresenter(impl: GeneralPresenter): GeneralContract.Presenter {
        return impl
    }

    /**
     * MethodPost, AlternativeLike and AlternativeMutual come from one package but are three
     * separate contracts, so each view in that package injects its own presenter type.
     */
    @Provides
    fun provideMethodPostPresenter(impl: MethodPostPresenter): MethodPostContract.Presenter {
        return impl
    }

    /**
     * The avowals send screen and its items get separate contracts, so an item presenter is a
     * different type from the screen's presenter.
     */
    @Provides
    fun provideAvowalsSendPresenter(impl: AvowalsSendPresenter): AvowalsSendContract.Presenter {
        return impl
    }

    @Provides
    fun provideAvowalsSendItemPresenter(impl: AvowalsSendItemPresenter): AvowalsSendItemContract.Presenter {
        return impl
    }

    /**
     * AvowalsBuyPresenter sits apart from the main-section avowals bindings, which use the
     * SectionAvowals and Avowals contracts.
     */
    @Provides
    fun provideAvowalsBuyPresenter(impl: AvowalsBuyPresenter): AvowalsBuyContract.Presenter {
        return impl
    }

    @Provides
    fun provideAlternativeLikePresenter(impl: AlternativeLikePresenter): AlternativeLikeContract.Presenter {
        return impl
    }

    /**
     * A new presenter is added the same way: write a provider that takes the implementation and
     * returns its contract, and import both types.
     */
    @Provides
    fun provideAlternativeMutualPresenter(impl: AlternativeMutualPresenter): AlternativeMutualContract.Presenter {
        return impl
    }

}
