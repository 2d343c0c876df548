/*
 * Drives a page listing guests or fans: on attach it takes a GuestsViewModel scoped to the view's
 * activity and observes either its fans stream or its guests stream. Each emitted list of Guest
 * records is converted into GuestInfo items and sent to the view. viewModelFactory must be set
 * before onViewAttached runs, and loadGuests and getGuests need the view model that call assigns.
 * Rx work from removeGuest goes into a CompositeDisposable that onStop clears, while LiveData
 * observers are registered through observeTracked and removed in onDestroy.
 */
package code.ui.main.section.guests.item

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Bitmap
import code.data.adapters.statistics.SimpleImageSource
import code.data.adapters.user.guest.GuestInfo
import code.data.adapters.user.guest.SimpleGuest
import code.data.adapters.user.person.IGuestPerson
import code.data.database.baned.BanedUser
import code.data.database.baned.BanedUserRepository
import code.data.database.guest.Guest
import code.data.database.guest.GuestsViewModel
import code.jobs.task.MakeStatisticPostTask
import code.network.api.Api
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Res
import io.reactivex.disposables.CompositeDisposable
import shag.vmore.R

class GuestsPresenter(
        private val api: Api,
        private val makeStatisticPostTask: MakeStatisticPostTask,
        private val banedUsersRepo: BanedUserRepository
) : BasePresenter<GuestsContract.View>(), GuestsContract.Presenter {

    private val tag = GuestsPresenter::class.java.simpleName
    private val disposables = CompositeDisposable()

    private lateinit var guestsViewModel: GuestsViewModel
    /**
     * Must be assigned before onViewAttached; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onViewAttached() {
        view.activity?.also {
            // Scoped to the activity, so every page of that activity gets the same view model
            // instance and its already loaded data.
            guestsViewModel = ViewModelProviders.of(it, viewModelFactory).get(GuestsViewModel::class.java)
            if (guestsViewModel.isLoading()) {
                view.hideEmptyState()
            }
            observeGuests()
        }
    }

    override fun onStop() {
        view.showError()
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        // The activity's other pages share these streams, so only this page's observers go.
        removeTrackedObservers()
    }

    override fun loadGuests() {
        guestsViewModel.start()
    }

    @SuppressLint("CheckResult")
    override fun removeGuest(id: Long) {
        view.showLoadingDialog(true, null)
        // Records a ban of the given id by the current user, stamped with the current time; the
        // subscription is held in disposables so onStop can cancel it.
        disposables.add(banedUsersRepo.addBanedUser(BanedUser(Preferences.getUserId(), id, System.currentTimeMillis()))
                .subscribe({ view.showProgress() }, { view.hideProgress() }))
    }

    override fun getGuests(): List<Guest> {
        // Returns at most the first three fans, or an empty list when the fans stream or its value
        // is null; it reads fans even on a guests page.
        return guestsViewModel.fans?.value?.take(3) ?: emptyList()
    }

    override fun updateAvatar(image: Bitmap, text: String) {
        makeStatisticPostTask.runWithErrorHandler(image to text, { if (it == true) view.showRetry() else view.showContent() }, { view.showContent() })
    }

    private fun observeGuests() {
        view.activity?.also {
            guestsViewModel.loading.observeTracked(it, Observer { loading ->
                if (loading == false) {
                    view.showEmptyState()
                }
            })
            // Only the stream matching the view's person type is observed; onDestroy removes
            // what was observed here.
            if (view.getPersonType() == IGuestPerson.Type.FAN) {
                // A null emission is ignored rather than shown as an empty list.
                guestsViewModel.fans?.observeTracked(it, Observer { data -> data?.also { updateGuests(view.getPersonType(), it) } })
                guestsViewModel.fansErrorsLiveData.observeTracked(it, Observer {
                    if (!guestsViewModel.isLoading()) {
                        // The retry prompt is only offered once loading has finished.
                        view.confirmAction(Res.getString(R.string.btn_retry)) { loadGuests() }
                    }
                })
            } else {
                guestsViewModel.guests?.observeTracked(it, Observer { data -> data?.also { updateGuests(view.getPersonType(), it) } })
                guestsViewModel.guestsErrorsLiveData.observeTracked(it, Observer {
                    if (!guestsViewModel.isLoading()) {
                        view.confirmAction(Res.getString(R.string.btn_retry)) { loadGuests() }
                    }
                })
            }
        }
    }

    private fun updateGuests(type: IGuestPerson.Type, list: List<Guest>) {
        val convertedList = mutableListOf<GuestInfo>()
        list.forEach {
            if (!it.isFiltered()) {
                // Falls back to the guest's own userId when the nested user is null, so each item
                // still has an id.
                val userId = it.user?.userId ?: it.userId
                val userName = it.user?.getSafeName()
                val userAvatar = it.user?.getPreferredAvatar()
                val onlineInfo = SimpleImageSource(url = userAvatar)
                val time = it.time
                // Only guests can be flagged new, and only when created after the stored last
                // visit time; fans are never flagged.
                val isNew = it.timeCreated > Preferences.getLastVisitTime() && type == IGuestPerson.Type.GUEST
                val person = SimpleGuest(userId, userName, onlineInfo, time, isNew)
                convertedList += GuestInfo(person)
            }
        }
        if (type == IGuestPerson.Type.FAN) {
            // Ranks fans by list order: the first three items get types 1, 2 and 3. With two fans
            // only types 1 and 2 are set.
            convertedList.getOrNull(0)?.model?.type = 1
            convertedList.getOrNull(1)?.model?.type = 2
            convertedList.getOrNull(2)?.model?.type = 3
        }

        // An empty result is withheld while loading is still running; once loading stops, even an
        // empty list is pushed to the view.
        if (!guestsViewModel.isLoading() || convertedList.isNotEmpty()) {
            view.showGuests(convertedList)
        }
    }

    // Users with no posting or messaging rights, no wall post, no avatar and no sex set are skipped
    private fun Guest?.isFiltered(): Boolean =
            this?.user?.let {
                // A null guest or a null user yields false, so such entries are kept.
                it.canPost == 0 && it.canMessage == 0 && it.hasPostOnWall == -1 && it.avatar.isNullOrEmpty() && it.sex == 0
            } ?: false
}
