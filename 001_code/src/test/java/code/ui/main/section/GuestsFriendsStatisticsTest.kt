package code.ui.main.section

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import code.StandIns
import code.backendLogIn
import code.data.adapters.friends.IFriendTypeItemItem.From
import code.data.adapters.statistics.IStatItem
import code.data.adapters.statistics.StatisticItemInfo
import code.data.adapters.user.guest.GuestInfo
import code.data.adapters.user.person.IGuestPerson
import code.data.adapters.user.person.PersonInfo
import code.data.database.answer.AnswerRepository
import code.data.database.baned.BanedUser
import code.data.database.baned.BanedUserRepository
import code.data.database.fbPhoto.PhotoRepository
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.VideoRepository
import code.data.database.friend.DeletedFriendRepository
import code.data.database.friend.Friend
import code.data.database.friend.FriendRepository
import code.data.database.friend.FriendsViewModel
import code.data.database.guest.GuestRepository
import code.data.database.guest.GuestsViewModel
import code.data.database.section.SectionRepository
import code.data.database.user.User
import code.data.database.user.UserRepository
import code.data.database.userAnswer.UserAnswerRepository
import code.hostActivity
import code.jobs.task.FindGuestsTask
import code.jobs.task.GenerateFakeTask
import code.jobs.task.GetFriendsTask
import code.jobs.task.GetPhotosTask
import code.jobs.task.GetPostsTask
import code.jobs.task.GetRegistrationDataTask
import code.jobs.task.GetVideosTask
import code.jobs.task.MakeStatisticPostTask
import code.jobs.task.UpdateUsersTask
import code.ui.main.section.friends.SectionFriendsContract
import code.ui.main.section.friends.SectionFriendsPresenter
import code.ui.main.section.friends.item.FriendsContract
import code.ui.main.section.friends.item.FriendsPresenter
import code.ui.main.section.guests.item.GuestsContract
import code.ui.main.section.guests.item.GuestsPresenter
import code.ui.main.section.statistics.item.StatisticContract
import code.ui.main.section.statistics.item.StatisticPresenter
import code.utils.Preferences
import code.viewModels
import code.settle
import code.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The guests, friends and statistics presenters with their view models, tasks and repositories as the
 * app joins them, against the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class GuestsFriendsStatisticsTest {

    private lateinit var s: StandIns
    private val boris = 100004000000002L
    private val greta = 100004000000010L

    @Before
    fun setUp() {
        s = StandIns().logIn()
    }

    @After
    fun tearDown() = s.stop()

    private class GuestsView(val host: FragmentActivity) : GuestsContract.View {
        var guests: List<Long?>? = null
        var names: List<String?>? = null
        var banned = 0
        override fun getActivity() = host
        override fun getPersonType() = IGuestPerson.Type.GUEST
        override fun showGuests(list: List<GuestInfo>) {
            guests = list.map { it.model?.id }
            names = list.map { it.model?.name }
        }
        override fun showProgress() { banned++ }
        override fun hideProgress() {}
        override fun showEmptyState() {}
        override fun hideEmptyState() {}
        override fun showContent() {}
        override fun showError() {}
        override fun showRetry() {}
        override fun showLoadingDialog(show: Boolean, cancelAction: (() -> Unit)?) {}
        override fun confirmAction(message: String, submitAction: () -> Unit) = false
    }

    @Test
    fun guestsAreListedLessTheBannedAndABannedGuestLeavesTheList() {
        val api = s.backendLogIn()
        val guests = GuestRepository(s.db.guestDao())
        val users = UserRepository(s.db.userDao())
        val banned = BanedUserRepository(s.db.banedUserDao())
        s.query { s.db.banedUserDao().insert(BanedUser(Preferences.getUserId(), greta, 1L)) }
        val factory = viewModels(GuestsViewModel(FriendRepository(s.db.friendDao(), s.db.userDao()), guests,
                FindGuestsTask(guests, users, s.mainThread, s.executor, api), UpdateUsersTask(users, s.mainThread, s.executor)))
        val activity = hostActivity()
        // MainPresenter starts the search; the guests screen then shows what it finds
        ViewModelProviders.of(activity, factory).get(GuestsViewModel::class.java).start()
        val presenter = GuestsPresenter(api, MakeStatisticPostTask(s.mainThread, s.executor), banned).apply { viewModelFactory = factory }
        val view = GuestsView(activity)
        presenter.attach(view)

        waitFor { view.names?.size == 5 && view.names!!.all { !it.isNullOrEmpty() } }
        assertEquals(setOf(boris, 100004000000003L, 100004000000004L, 100004000000005L, 100004000000012L), view.guests!!.toSet())

        presenter.removeGuest(boris)
        waitFor { view.banned == 1 && view.guests?.size == 4 }
        assertEquals(false, boris in view.guests!!)
    }

    private class FriendsView(val host: FragmentActivity, val type: From) : FriendsContract.View, SectionFriendsContract.View {
        var names: List<String?>? = null
        override fun showFriends(list: List<PersonInfo>) {
            names = list.map { it.model?.name }
        }
        override fun showConfirmDialog(type: String, onSuccess: (() -> Unit)?) {}
        override fun refreshList() {}
        override fun getFriendType() = type
        override fun getActivity() = host
    }

    @Test
    fun friendsAreListedAllOnlineAndDeleted() {
        val api = s.backendLogIn()
        // a friend of the last visit, and a guest who never was a friend
        s.query {
            s.db.userDao().insertAll(listOf(User(userId = 100004000000099L, name = "Old friend"), User(userId = greta, name = "Greta Holm")))
            s.db.friendDao().insertAll(listOf(Friend(Preferences.getUserId(), 100004000000099L)))
        }
        val users = UserRepository(s.db.userDao())
        val friends = FriendRepository(s.db.friendDao(), s.db.userDao())
        val deleted = DeletedFriendRepository(s.db.deletedFriendDao(), s.db.userDao())
        val sections = SectionRepository(api, s.db.sectionDao(), AnswerRepository(s.db.answerDao()))
        val factory = viewModels(FriendsViewModel(friends, deleted, GetFriendsTask(users, friends, deleted, api, s.mainThread, s.executor),
                GenerateFakeTask(UserAnswerRepository(api, s.db.userAnswerDao()), sections, friends, api, s.mainThread, s.executor)))
        val activity = hostActivity()
        SectionFriendsPresenter(api).apply { viewModelFactory = factory }.attach(FriendsView(activity, From.ALL))
        val views = From.values().map { FriendsView(activity, it).also { view -> FriendsPresenter().apply { viewModelFactory = factory }.attach(view) } }

        waitFor { views[0].names?.size == 5 && views[2].names?.isNotEmpty() == true }
        assertEquals(listOf("Boris Ivanov", "Clara Berg", "Dmitri Orlov", "Eva Lind", "Felix Roth"), views[0].names)
        assertEquals(listOf("Boris Ivanov", "Dmitri Orlov"), views[1].names)
        assertEquals(listOf("Old friend"), views[2].names)
    }

    private class StatisticView(private val from: IStatItem.From) : StatisticContract.View {
        var counts: List<Int?>? = null
        var searches = 0
        var found = 0
        var total = 0L
        override fun hideProgress() {}
        override fun showEmptyState() {}
        override fun hideEmptyState() {}
        override fun showStatisticItems(list: List<StatisticItemInfo>) {
            counts = list.map { it.count }
        }
        override fun getFrom() = from
        override fun showFindStatistics(from: IStatItem.From) { searches++ }
        override fun showTotal(sum: Long) { total = sum }
        override fun hideSbFindStatistics(from: IStatItem.From?, animate: Boolean) {
            if (from != null) found++
        }
    }

    @Test
    fun wallStatisticsCountThePostsLoadedWhenThePageFirstShows() {
        val posts = PostRepository(s.db.postDao())
        val videos = VideoRepository(s.db.videoDao())
        val photos = PhotoRepository(s.db.photoDao())
        val presenter = StatisticPresenter(posts, videos, photos, MakeStatisticPostTask(s.mainThread, s.executor),
                GetPostsTask(s.mainThread, s.executor, posts), GetVideosTask(s.mainThread, s.executor, videos),
                GetPhotosTask(s.mainThread, s.executor, photos), GetRegistrationDataTask(s.mainThread, s.executor))
        val view = StatisticView(IStatItem.From.WALL)
        presenter.attach(view)
        waitFor { view.counts != null }
        assertEquals(listOf(0, 0, 0, 0, 0, 0), view.counts)

        presenter.refresh(false)
        // all posts, reposts, likes, comments, own posts, guest posts
        waitFor { view.counts == listOf(7, 1, 6, 1, 5, 2) && view.found == 1 }
        presenter.refresh(false)
        settle()
        assertEquals(1, view.searches)

        presenter.start()
        waitFor { view.total > 0 }
        assertEquals(1262304000000L, view.total)
    }
}
