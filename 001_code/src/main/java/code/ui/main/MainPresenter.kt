/*
 * Presenter for the main screen that wires the view to notifications, background receivers, three
 * activity-scoped view models and two badge counters. onViewAttached runs once per attach: it
 * records the launch time, starts notification and receiver setup, builds the view models through
 * viewModelFactory, forwards friend lists to the view and watches the global error value. onStart
 * creates each badge LiveData only once, then subscribes the count loads into disposables; onStop
 * clears them, so every start reloads the counts. Each method goes through view!!, so a view must
 * be attached whenever the lifecycle calls arrive.
 */
package code.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity

import code.data.database.friend.FriendsViewModel
import code.data.database.guest.GuestRepository
import code.data.database.guest.GuestsViewModel
import code.data.database.userAnswer.UserAnswerRepository
import code.data.database.userAnswer.UserAnswerViewModel
import code.jobs.receivers.AutoFindGuestsReceiver
import code.jobs.receivers.RetentionNotificationReceiver
import code.jobs.task.LogoutTask
import code.network.api.Api
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Tools
import code.utils.managers.ManagerNotifications

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MainPresenter(private val api: Api,
                    private val guestRepository: GuestRepository,
                    private val logoutTask: LogoutTask,
                    private val userAnswerRepository: UserAnswerRepository)
    : BasePresenter<MainContract.View>(),
        MainContract.Presenter {

    private val tag = MainPresenter::class.java.simpleName

    private val disposables = CompositeDisposable()
    /**
     * Null until the first onStart creates it, and kept afterwards so only one observer is ever
     * registered; the load callbacks post into it with ?. to match.
     */
    private var guestCount: MutableLiveData<Int>? = null
    private var unansweredCount: MutableLiveData<Int>? = null

    /**
     * Must be assigned before onViewAttached, which builds all three view models from it; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var guestsViewModel: GuestsViewModel
    private lateinit var userAnswersViewModel: UserAnswerViewModel
    private lateinit var friendsViewModel: FriendsViewModel


    override fun onViewAttached() {
        Preferences.setLastLaunchTime(System.currentTimeMillis())
        ManagerNotifications.setup(view!!.getActivity() as Context)
        ManagerNotifications.syncWithApi(api)
        AutoFindGuestsReceiver.start(view!!.getActivity() as Context)
        RetentionNotificationReceiver.start(view!!.getActivity() as Context)

        // ViewModelProviders scopes these to the activity, so attaching again on the same activity
        // returns the same instances.
        guestsViewModel = ViewModelProviders.of(view!!.getActivity() as FragmentActivity, viewModelFactory).get(GuestsViewModel::class.java)
        guestsViewModel.start()

        friendsViewModel = ViewModelProviders.of(view!!.getActivity() as FragmentActivity, viewModelFactory).get(FriendsViewModel::class.java)
        friendsViewModel.refresh(true)
        // If observeFriends returns null, no observer is registered; otherwise each emission, null
        // included, goes to Tools.checkUser and only a non-null list reaches showUsers.
        friendsViewModel.observeFriends()?.observe(view!!.getActivity() as LifecycleOwner, Observer {
            users -> Tools.checkUser(users)
            users?.apply { view!!.showUsers(users) }
        })

        userAnswersViewModel = ViewModelProviders.of(view!!.getActivity() as FragmentActivity, viewModelFactory).get(UserAnswerViewModel::class.java)
        // Reload the answers when none are stored locally
        disposables.add(
                userAnswerRepository.getAllUserAnswersAsync()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { answers ->
                            if (answers.isEmpty()) {
                                // Runs on the main thread because of observeOn; a non-empty local
                                // list leaves the view model untouched.
                                userAnswersViewModel.load()
                            }
                        }))

        observeGlobalError()
        showContent()
    }

    override fun onStart() {
        if (guestCount == null) {
            guestCount = MutableLiveData()
            guestCount!!.observe(view!!.getActivity() as LifecycleOwner, Observer { count ->
                count?.apply { view!!.setBadgeCount(count) }
            })
        }
        if (unansweredCount == null) {
            unansweredCount = MutableLiveData()
            unansweredCount!!.observe(view!!.getActivity() as LifecycleOwner, Observer { count ->
                count?.apply { view!!.setAvowalsBadgeCount(count) }
            })
        }
        // onStop drops the loads, so each start loads the counts again.
        loadGuestCount()
        loadUnansweredCount()
    }

    override fun onStop() {
        // clear disposes every subscription but keeps the container usable, so the next onStart
        // can add new ones, whereas dispose would make later adds dispose at once.
        disposables.clear()
        super.onStop()
    }


    override fun onDestroy() {
        // friendsViewModel is lateinit, so this throws if onViewAttached never ran, and view!!
        // needs the view still attached.
        guestCount?.removeObservers(view!!.getActivity() as LifecycleOwner)
        unansweredCount?.removeObservers(view!!.getActivity() as LifecycleOwner)
        friendsViewModel.observeFriends()?.removeObservers(view!!.getActivity() as LifecycleOwner)
    }


    fun getLogoutTask() = logoutTask

    override fun logout() {
        // This is the same reset to 0 that observeGlobalError makes, and it comes before logoutNew.
        // Here false is passed, while the error-1 path passes true.
        Tools.getGlobalError().value = 0
        Tools.logoutNew(false, logoutTask, view!!.getActivity() as Activity)
    }


    // Falls back to 0 when loading fails
    @SuppressLint("CheckResult")
    private fun loadGuestCount() {
        // No schedulers are set here, so threading is whatever the repository gives; postValue
        // accepts values from any thread. A failed load shows 0 on the badge.
        disposables.add(guestRepository.getGuestsCount()
                .subscribe(Consumer { result -> guestCount?.postValue(result) },
                        Consumer { guestCount?.postValue(0) }))
    }

    @SuppressLint("CheckResult")
    private fun loadUnansweredCount() {
        // Each emission updates the avowals badge until onStop disposes the subscription; an error
        // posts 0 and ends the stream.
        disposables.add(userAnswerRepository.getCountFlowable()
                .subscribe(Consumer { result -> unansweredCount?.postValue(result) },
                        Consumer { unansweredCount?.postValue(0) }))
    }

    private fun observeGlobalError() {
        // LiveData delivers its current value to a newly active observer, so resetting first keeps
        // an old 1 or 2 from triggering logout or loading as soon as the observer attaches.
        Tools.getGlobalError().value = 0
        Tools.getGlobalError().observe(view!!.getActivity() as LifecycleOwner, Observer {
            error ->
            // 1 logs the user out, 2 (Facebook session expired) asks to log in again
            when (error) {
                // Values other than 1 and 2, including the reset value 0, match no branch and do
                // nothing.
                1 -> {
                    Tools.logoutNew(true, getLogoutTask(), view!!.getActivity() as Activity)
                }
                2 -> {
                    view!!.showLoading()
                }
            }
        })
    }

    /**
     * Called last in onViewAttached, so the view starts empty and changes only when the observers
     * above deliver data.
     */
    private fun showContent() {
        view!!.showEmptyState()
    }
}
