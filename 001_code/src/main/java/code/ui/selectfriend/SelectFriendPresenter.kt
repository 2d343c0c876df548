/*
 * Loads friends through an activity-scoped FriendsViewModel and feeds them to the view as
 * PersonInfo items. Attaching the view creates the view model, starts a refresh and then
 * subscribes to its friends, errors and loading LiveData with the activity as lifecycle owner.
 * onDestroy removes those same observers. The loading flag filters the callbacks, so an empty list
 * or an error arriving mid-load is not shown.
 */
package code.ui.selectfriend

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import code.data.adapters.statistics.SimpleImageSource
import code.data.adapters.user.guest.SimpleGuest
import code.data.adapters.user.person.PersonInfo
import code.data.database.friend.FriendsViewModel
import code.data.database.user.User
import code.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SelectFriendPresenter : BasePresenter<SelectFriendContract.View>(), SelectFriendContract.Presenter {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var friendsViewModel: FriendsViewModel

    private val tagName: String = SelectFriendPresenter::class.java.simpleName
    private val disposables = CompositeDisposable()

    // Presenter methods
    override fun onViewAttached() {
        // friendsViewModel must be set before start() and observeViewModel(), because both read
        // this lateinit property.
        friendsViewModel = ViewModelProviders.of(view.compatActivity, viewModelFactory).get(FriendsViewModel::class.java)
        start()
        observeViewModel()
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        val activity: LifecycleOwner = view.compatActivity
        friendsViewModel.observeFriends()?.removeObservers(activity)
        friendsViewModel.observeErrors().removeObservers(activity)
        friendsViewModel.observeLoading().removeObservers(activity)
    }

    // ViewModel methods
    override fun start() {
        friendsViewModel.refresh()
    }

    private fun observeViewModel() {
        val activity: LifecycleOwner = view.compatActivity

        friendsViewModel.observeFriends()?.observe(activity, Observer { list: List<User>? ->
            val result = list.convertToPeopleInfo()
            // A non-empty list is always shown, while an empty one is dropped during loading. For
            // example, loading with 0 users is skipped, and finished with 0 users clears the grid.
            if (!friendsViewModel.isLoading() || !result.isEmpty()) view.showFriends(result)
        })
        friendsViewModel.observeErrors().observe(activity, Observer<Throwable> { _: Throwable? ->
            if (!friendsViewModel.isLoading()) view.hideLoading()
        })
        friendsViewModel.observeLoading().observe(activity, Observer { isLoading: Boolean? ->
            if (isLoading?.not() ?: false) view.showLoading()
        })
    }

    private fun List<User>?.convertToPeopleInfo(): ArrayList<PersonInfo> {
        val result = ArrayList<PersonInfo>()

        // A failure while mapping hides loading and returns the entries built before it, and a
        // null list yields an empty result.
        try {
            this?.forEach { user ->
                result.add(PersonInfo(SimpleGuest(
                        id = user.userId,
                        name = user.getSafeName(),
                        imageSource = SimpleImageSource(url = user.getPreferredAvatar()))))
            }
        } catch (e: Throwable) {
            view.hideLoading()
        }

        return result
    }
}
