/*
 * Exposes the current account's friends and deleted friends as name-sorted User lists, together
 * with a loading flag and errors. refresh creates both lists lazily and subscribes once to each
 * repository's database Flowable. It then starts a server load on every call. Each database
 * emission is mapped to its first users, sorted and posted. The server task only toggles loading
 * and may re-post empty lists, so the lists change through the database stream. onCleared ends
 * both subscriptions and the friends task.
 */
package code.data.database.friend

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import code.data.database.user.User
import code.jobs.task.GenerateFakeTask
import code.jobs.task.GetFriendsTask
import code.utils.Tools

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class FriendsViewModel(
        private val friendRepo: FriendRepository,
        private val deletedFriendRepo: DeletedFriendRepository,
        private val friendsTask: GetFriendsTask,
        private val fakeTask: GenerateFakeTask
) : ViewModel() {

    /**
     * Log tag used in every Tools.log call here.
     */
    val tag = FriendsViewModel::class.java.simpleName

    /**
     * Stays null until the first refresh, so observeFriends returns null before then; the same
     * holds for deleted friends below.
     */
    private var friendsLiveData: MutableLiveData<List<User>>? = null
    private var deletedFriendsLiveData: MutableLiveData<List<User>>? = null
    private val errorLiveData = MutableLiveData<Throwable>()
    /**
     * Holds the two database subscriptions made by refresh.
     */
    private var disposables = CompositeDisposable()
    private val loadingLiveData = MutableLiveData<Boolean>()

    fun observeLoading(): LiveData<Boolean> = loadingLiveData

    /**
     * Reads false before any value has been posted. Because postValue is asynchronous, the value
     * can lag just after a post.
     */
    fun isLoading(): Boolean = loadingLiveData.value ?: false

    fun observeFriends(): LiveData<List<User>>? = friendsLiveData

    fun observeDeletedFriends(): LiveData<List<User>>? = deletedFriendsLiveData

    fun observeErrors(): LiveData<Throwable> = errorLiveData

    override fun onCleared() {
        Tools.log(tag, "onCleared()")
        disposables.clear()
        friendsTask.dispose()
        super.onCleared()
    }

    /**
     * The null checks make each database subscription happen once per ViewModel. For example,
     * calling refresh twice creates one subscription per list but starts two server loads.
     */
    fun refresh(withFake: Boolean = false) {
        if (friendsLiveData == null) {
            friendsLiveData = MutableLiveData()
            subscribeOnChangeFromDb()
        }
        if (deletedFriendsLiveData == null) {
            deletedFriendsLiveData = MutableLiveData()
            subscribeOnChangeDeletedFromDb()
        }
        loadFromServer(withFake)
    }

    private fun subscribeOnChangeFromDb() {
        Tools.log(tag, "subscribeOnChangeFromDb()")

        disposables.add(friendRepo.getFriends()
                .subscribe(Consumer {
                    Tools.log(tag, "update friends")
                    // Wrappers without a first user are dropped, and the rest are ordered by name
                    // ascending.
                    val friends = it.mapNotNull { it.getFirstUser() }
                            .sortedWith(compareBy { it.name })
                    friendsLiveData?.postValue(friends)
                }, Consumer {
                    // An error ends this Flowable, so the list receives no further database
                    // updates afterwards.
                    errorLiveData.postValue(it)
                })
        )
    }

    private fun subscribeOnChangeDeletedFromDb() {
        Tools.log(tag, "subscribeOnChangeDeletedFromDb()")

        disposables.add(deletedFriendRepo.getDeletedFriends()
                .subscribe(Consumer {
                    Tools.log(tag, "update delete friends")
                    val friends = it.mapNotNull { it.getFirstUser() }
                            .sortedWith(compareBy { it.name })
                    deletedFriendsLiveData?.postValue(friends)
                }, Consumer {
                    errorLiveData.postValue(it)
                })
        )
    }

    private fun loadFromServer(withFake: Boolean) {
        Tools.log(tag, "loadFromServer()")

        // postValue lets the task callbacks below run on any thread.
        loadingLiveData.postValue(true)

        friendsTask.runWithErrorHandler("",
                Consumer {
                    loadingLiveData.postValue(false)

                    // When the task reports false, a list is re-posted only if it is null or
                    // empty. For example, a friends list holding 3 users is not posted again.
                    if (!it) {

                        // re-post the current (missing or empty) list so observers get notified
                        if (friendsLiveData?.value.isNullOrEmpty()) {
                            friendsLiveData?.postValue(friendsLiveData?.value)
                        }

                        if (deletedFriendsLiveData?.value.isNullOrEmpty()) {
                            deletedFriendsLiveData?.postValue(deletedFriendsLiveData?.value)
                        }

                    }

                    // The fake task runs only on this success callback, whatever the Boolean was,
                    // and never after an error.
                    if (withFake) {
                        fakeTask.run("")
                    }
                },
                Consumer {
                    // The error path also clears the loading flag before reporting the throwable.
                    loadingLiveData.postValue(false)
                    errorLiveData.postValue(it)
                }
        )
    }

}
