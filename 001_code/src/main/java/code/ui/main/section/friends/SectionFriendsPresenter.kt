/*
 * Friends section presenter that hands loading to a FriendsViewModel scoped to the host activity.
 * On attach it gets the view model through the injected factory and starts a first refresh. Later
 * loadFriends calls, such as those from onRefresh, refresh it again.
 */
package code.ui.main.section.friends

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import code.data.database.friend.FriendsViewModel
import code.network.api.Api
import code.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SectionFriendsPresenter constructor(private val api: Api) : BasePresenter<SectionFriendsContract.View>(), SectionFriendsContract.Presenter {

    private val tag: String = SectionFriendsPresenter::class.java.simpleName
    private val disposables: CompositeDisposable = CompositeDisposable()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set only if the view had an activity at attach time. If it was not set, loadFriends throws
     * on access.
     */
    private lateinit var viewModelFriend: FriendsViewModel

    override fun onViewAttached() {
        view.activity?.let {
            // Scoping to the activity shares one instance with other callers that use the same
            // activity.
            viewModelFriend = ViewModelProviders.of(it, viewModelFactory).get(FriendsViewModel::class.java)
            loadFriends()
        }
    }

    override fun onStop() {
        // clear disposes the tracked subscriptions but, unlike dispose, leaves the container
        // usable for later additions.
        disposables.clear()
        super.onStop()
    }

    override fun loadFriends() {
        viewModelFriend.refresh()
    }
}
