/*
 * Feeds one friends page with people from a FriendsViewModel shared across the activity, choosing
 * the data by the view's friend type. Once a view is attached, it observes the deleted-friends
 * stream for DELETED pages and the friends stream for ALL and ONLINE pages. It keeps the latest
 * list in users or deletedUsers, maps each User to a PersonInfo and hands the result to
 * view.showFriends. Separate observers turn error events into a retry dialog and the end of
 * loading into view.refreshList. The observers are registered through observeTracked and removed
 * in onDestroy.
 */
package code.ui.main.section.friends.item

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders

import code.data.adapters.friends.IFriendTypeItemItem
import code.data.adapters.statistics.SimpleImageSource
import code.data.adapters.user.guest.SimpleGuest
import code.data.adapters.user.person.PersonInfo
import code.data.database.friend.FriendsViewModel
import code.data.database.user.User
import code.ui.base.BasePresenter
import code.utils.Tools

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import shag.vmore.R

class FriendsPresenter : BasePresenter<FriendsContract.View>(), FriendsContract.Presenter {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val tag = FriendsPresenter::class.java.simpleName

    /**
     * Set in onViewAttached. Because it is lateinit, any method that reads it before a view with
     * an activity is attached throws.
     */
    private lateinit var viewModelFriend: FriendsViewModel

    /**
     * Latest snapshot from the friends stream. Each non-null emission replaces it with a new list,
     * and a null emission leaves it as it was.
     */
    private var users: MutableList<User>? = null
    private var deletedUsers: MutableList<User>? = null

    private var disposables = CompositeDisposable()

    override fun onViewAttached() {
        view.activity?.let { activity ->
            viewModelFriend = ViewModelProviders.of(activity, viewModelFactory).get(FriendsViewModel::class.java)
            observeFriendsModel()
        }
    }

    override fun onStop() {
        // clear, unlike dispose, leaves the container usable after the page starts again.
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        removeTrackedObservers()
    }

    private fun observeFriendsModel() {
        Tools.logE(tag, "onObserveFriendsModel()")
        view.activity?.let {
            when (view.getFriendType()) {
                IFriendTypeItemItem.From.DELETED -> {
                    viewModelFriend.observeDeletedFriends()?.observeTracked(it, Observer { entries ->
                        entries?.let {
                            try {
                                deletedUsers = ArrayList()
                                if (entries.isNotEmpty() == true) {
                                    // Sorted by rating, highest first: for example, ratings 3, 9,
                                    // 5 become 9, 5, 3.
                                    deletedUsers?.addAll(entries.sortedByDescending { it.rating })
                                }
                            } catch (t: Throwable) {
                                showErrorIfEmpty()
                            }
                        }
                        // Runs even for a null emission. In that case it shows the previous
                        // snapshot, or an empty list if there is none yet.
                        presentDeletedUsers(deletedUsers)
                    })
                }
                else //ALL and ONLINE
                -> {
                    viewModelFriend.observeFriends()?.observeTracked(it, Observer { users ->
                        users?.let {
                            try {
                                this@FriendsPresenter.users = ArrayList()
                                if (users.isNotEmpty() == true) {
                                    this@FriendsPresenter.users?.addAll(users)
                                }
                            } catch (t: Throwable) {
                                showErrorIfEmpty()
                            }
                        }
                        // The type is read again on each emission. DELETED pages never register
                        // this observer, so the else branch does nothing.
                        when (view.getFriendType()) {
                            IFriendTypeItemItem.From.ALL -> presentAllUsers(this@FriendsPresenter.users)
                            IFriendTypeItemItem.From.ONLINE -> presentOnlineUsers(this@FriendsPresenter.users)
                            else -> {}
                        }
                    })
                }
            }
            // Every error event leads to a retry dialog unless a load is still running.
            viewModelFriend.observeErrors().observeTracked(it, Observer {
                showErrorIfEmpty()
            })
            viewModelFriend.observeLoading().observeTracked(it, Observer {
                it?.let {
                    // Only the switch to not loading refreshes the view. A value of true is
                    // ignored.
                    if (!it) {
                        view.refreshList()
                    }
                }
            })
        }
    }

    /**
     * The list is not checked here: the dialog appears whenever the view model is not loading. It
     * is skipped when the view has no activity.
     */
    private fun showErrorIfEmpty() {
        view.activity?.let{
            if (!viewModelFriend.isLoading()) {
                view.showConfirmDialog(it.getString(R.string.message_error_and_retry), null)
            }
        }
    }

    private fun presentAllUsers(users: List<User>?) {
        val persons = ArrayList<PersonInfo>()
        users?.let {
            for (user in users) {
                persons.add(PersonInfo(SimpleGuest(
                        user.userId,
                        user.getSafeName(),
                        SimpleImageSource(null, user.getPreferredAvatar()))))
            }
        }
        // An empty result is held back while loading, so the grid is not cleared mid-load. For
        // example, loading with 0 persons shows nothing, but 0 persons after loading are shown as
        // an empty list.
        if (!viewModelFriend.isLoading() || persons.isNotEmpty() == true) {
            view.showFriends(persons)
        }
    }

    private fun presentOnlineUsers(users: List<User>?) {
        val persons = ArrayList<PersonInfo>()
        users?.let {
            for (user in users) {
                // Only an online value of 1 counts. For example, of users with online values 1, 0,
                // 1, two are shown.
                if (user.online == 1) {
                    persons.add(PersonInfo(SimpleGuest(
                            user.userId,
                            user.getSafeName(),
                            SimpleImageSource(null, user.getPreferredAvatar()))))
                }
            }
        }

        if (!viewModelFriend.isLoading() || persons.isNotEmpty()) {
            view.showFriends(persons)
        }
    }

    private fun presentDeletedUsers(users: List<User>?) {
        val persons = ArrayList<PersonInfo>()
        users?.let {
            for (user in users) {
                // Same mapping as presentAllUsers. The order follows the rating sort applied in
                // the observer.
                persons.add(PersonInfo(SimpleGuest(
                        user.userId,
                        user.getSafeName(),
                        SimpleImageSource(null, user.getPreferredAvatar()))))
            }
        }
        if (!viewModelFriend.isLoading() || persons.isNotEmpty() == true) {
            view.showFriends(persons)
        }
    }
}
