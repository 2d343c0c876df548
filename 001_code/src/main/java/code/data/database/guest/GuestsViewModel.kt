/*
 * Exposes guests, fans, errors and a loading flag as LiveData for a screen. start() subscribes
 * once to the guest and fan Flowables from the database, then triggers a server refresh on every
 * call. That refresh runs in order: the guest task, a database reload, a refresh of missing or
 * stale visitor users, then a refresh of incomplete or stale friends. All Rx subscriptions share
 * one CompositeDisposable that onCleared clears along with both tasks.
 */
package code.data.database.guest

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import code.data.database.friend.FriendRepository
import code.data.database.user.User
import code.jobs.task.FindGuestsTask
import code.jobs.task.UpdateUsersTask
import code.utils.Tools
import code.utils.consts.cacheDuration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GuestsViewModel(private val friendRepo: FriendRepository,
                      private val guestRepo: GuestRepository,
                      private val guestsTask: FindGuestsTask,
                      private val updateUsersTask: UpdateUsersTask) : ViewModel() {

    val tag: String = GuestsViewModel::class.java.simpleName

    private var disposables = CompositeDisposable()

    /**
     * Null until start(), so the guests getter returns null before the first start().
     */
    private var guestsLiveData: MutableLiveData<MutableList<Guest>>? = null

    private val guestsErrors = MutableLiveData<Throwable>()

    private var fansLiveData: MutableLiveData<MutableList<Guest>>? = null

    private val fansErrors = MutableLiveData<Throwable>()

    private val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Clears the shared subscriptions and disposes both tasks before the base cleanup.
     */
    override fun onCleared() {
        Tools.log(tag, "onCleared()")

        disposables.clear()

        guestsTask.dispose()

        updateUsersTask.dispose()

        super.onCleared()
    }

    val loading: LiveData<Boolean>
        get() = loadingLiveData

    /**
     * A value that was never set counts as not loading.
     */
    fun isLoading() = loadingLiveData.value == true

    val guests: LiveData<MutableList<Guest>>?
        get() = guestsLiveData

    val guestsErrorsLiveData: LiveData<Throwable>
        get() = guestsErrors

    val fans: LiveData<MutableList<Guest>>?
        get() = fansLiveData

    val fansErrorsLiveData: LiveData<Throwable>
        get() = fansErrors

    /**
     * The null checks keep repeated calls from adding duplicate database subscriptions, but each
     * call still starts a new server load.
     */
    fun start() {
        if (guestsLiveData == null) {
            guestsLiveData = MutableLiveData()
            subscribeOnChangeGuest()
        }

        if (fansLiveData == null) {
            fansLiveData = MutableLiveData()
            subscribeOnChangeFans()
        }

        loadFromServer()
    }

    private fun subscribeOnChangeGuest() {
        Tools.log(tag, "subscribeOnChangeGuest()")

        // Each database change emits a new list that is mapped on the main thread and replaces the
        // LiveData value.
        disposables.add(guestRepo.observeGuests().observeOn(AndroidSchedulers.mainThread()).subscribe(
                { guests ->
                    guestsLiveData?.value = ArrayList<Guest>().also { collection ->
                        guests.forEach { guestWrapper ->
                            guestWrapper.guest?.user = guestWrapper.firstUser
                            guestWrapper.guest?.let { collection.add(it) }
                        }
                    }
                },
                { throwable ->
                    guestsErrors.value = throwable
                }))
    }

    private fun subscribeOnChangeFans() {
        Tools.log(tag, "subscribeOnChangeFans()")

        // Same mapping as for guests, but fed by the top-guests query.
        disposables.add(guestRepo.observeFans().observeOn(AndroidSchedulers.mainThread()).subscribe(
                { guests ->
                    fansLiveData?.value = ArrayList<Guest>().also { collection ->
                        guests.forEach { guestWrapper ->
                            guestWrapper.guest?.user = guestWrapper.firstUser
                            guestWrapper.guest?.let { collection.add(it) }
                        }
                    }
                },
                { throwable ->
                    fansErrors.value = throwable
                }))
    }

    private fun loadFromServer() {
        Tools.log(tag, "loadFromServer()")

        loadingLiveData.value = true

        // The callback's argument is only logged. The full guest list is re-read from the database
        // instead.
        guestsTask.runWithCallback(false, { newGuest ->
            Tools.logI(tag, "new guests: $newGuest")

            disposables.add(guestRepo.loadGuestsFromBase()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { guestsFromBase ->
                                updateGuestUsersFromServer(guestsFromBase)
                            },
                            { error ->
                                loadingLiveData.value = false

                                // ошибка бд
                                guestsErrors.value = error
                                // A database error goes to both error streams and ends loading.
                                // The user and friend refreshes are not started on this path.
                                fansErrors.value = error
                            }))
        })
    }

    private fun updateGuestUsersFromServer(allGuests: List<Guest>) {
        Tools.log(tag, "updateGuestUsersFromServer(${allGuests.size})")

        val updateUsers = ArrayList<User>()

        with(allGuests) {
            // Guests without a joined user get a placeholder User(userId). distinctBy keeps the
            // first entry per userId in list order, then sorting runs. For example,
            // (5,t=10),(5,t=20),(7,t=15) keeps (5,10) and (7,15), then orders them 7 before 5.
            filter { it.user == null }
                    .distinctBy { it.userId }
                    .sortedByDescending { it.time }
                    .also {
                        updateUsers.addAll(it.map { User(it.userId) })
                    }

            // Users whose timeUpdate is older than cacheDuration before now are treated as stale
            // and refetched.
            val timeBackFromNow = Tools.timeBackFromNow(cacheDuration)
            filter { val user = it.user; user != null && user.timeUpdate < timeBackFromNow }
                    .distinctBy { it.userId }
                    .sortedByDescending { it.time }
                    .also {
                        updateUsers.addAll(it.mapNotNull { it.user })
                    }
        }

        // Success and failure both clear the loading flag and go on to the friend refresh, so
        // friends are refreshed either way.
        updateUsersTask.runWithErrorHandler(updateUsers,
                {
                    loadingLiveData.value = false

                    updateFriendUsersFromServer()
                },
                {
                    loadingLiveData.value = false

                    // ошибка сервера
                    guestsErrors.value = it
                    fansErrors.value = it

                    updateFriendUsersFromServer()
                })
    }

    private fun updateFriendUsersFromServer() {
        Tools.log(tag, "updateFriendUsersFromServer()")

        disposables.add(friendRepo.loadFriends()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { friends ->
                    val timeBackFromNow = Tools.timeBackFromNow(cacheDuration)
                    // Incomplete or stale friends are passed to the update task with an empty
                    // callback. The loading flag and error streams are not touched here.
                    friends.filter { it.isIncomplete() || it.timeUpdate < timeBackFromNow }
                            .let { besties -> updateUsersTask.runWithCallback(besties, {}) }
                })
    }
}
