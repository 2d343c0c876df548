/*
 * Builds the paged avowals section and keeps it in step with two activity-scoped view models and
 * the stored coin balance. onViewAttached gets both view models from the injected factory, starts
 * loading sections and user answers, and then registers observers on their LiveData and on the
 * coins preference. Each sections update becomes one AvowalsFragment per section that passes the
 * filter, each answers update goes to showAnswers, and each coin value goes to setCurrentTab. The
 * factory must be injected before onViewAttached, and onViewAttached must run with an activity
 * before loadData, because both view models are lateinit.
 */
package code.ui.main.section.avowals

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders

import code.data.Balance
import code.data.database.section.SectionsViewModel
import code.data.database.userAnswer.UserAnswerViewModel
import code.data.database.userAnswer.UserAnswerWrapper
import code.network.api.Api
import code.network.api.ApiResponse
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BaseFragment
import code.ui.base.BasePresenter
import code.ui.main.section.avowals.item.AvowalsFragment
import code.utils.Preferences
import code.utils.Tools

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import javax.inject.Inject

import shag.vmore.R

class SectionAvowalsPresenter(private val api: Api) : BasePresenter<SectionAvowalsContract.View>(), SectionAvowalsContract.Presenter {

    val TAG = SectionAvowalsPresenter::class.java.simpleName

    /**
     * Must be set by injection before onViewAttached reads it, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds the coins request started by refresh; onStop clears it, which drops a request still in
     * flight, while the container stays usable for later refresh calls.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned only in onViewAttached when the view has an activity; loadData reads it without
     * that check.
     */
    private lateinit var userAnswersViewModel: UserAnswerViewModel
    private lateinit var sectionsViewModel: SectionsViewModel


    override fun onViewAttached() {
        val activity = view.activity
        if (activity != null) {
            userAnswersViewModel = ViewModelProviders.of(activity, viewModelFactory)
                    .get(UserAnswerViewModel::class.java)
            sectionsViewModel = ViewModelProviders.of(activity, viewModelFactory)
                    .get(SectionsViewModel::class.java)

            // Both loads start before any observer is registered; an observer added to LiveData
            // later still receives the latest value once the activity is active.
            sectionsViewModel.loadSections()
            userAnswersViewModel.load()

            observeSections()
            observeUserAnswers()

            observeCoinsPreference()
        }

        // Runs even when there is no activity, so the coin balance is requested regardless.
        refresh()
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        val activity = view.activity
        if (activity != null) {
            sectionsViewModel.getSectionsLiveData()?.removeObservers(activity)
            sectionsViewModel.getErrorLiveData().removeObservers(activity)
            userAnswersViewModel.getAnswers()?.removeObservers(activity)
            userAnswersViewModel.getErrors().removeObservers(activity)
        }
    }

    override fun refresh() {
        disposables.add(api.getUserFields("coins")
                .applyAsyncSchedulers()
                .subscribe(Consumer<ApiResponse<Balance>> { response ->
                    val balance = response.data
                    // A response without data leaves the stored coin count unchanged.
                    if (balance != null) {
                        Preferences.setCoinsForAvowals(balance.coins)
                    }
                }))
    }

    override fun loadData() {
        Tools.log(TAG, "updateUserAnswers()")
        userAnswersViewModel.fetchAnswers()
    }

    private fun observeSections() {
        val activity = view.activity
        if (activity != null) {
            sectionsViewModel.getSectionsLiveData()?.observe(activity, Observer { sectionsWrappers ->
                if (sectionsWrappers != null) {
                    val fragments = ArrayList<BaseFragment>()
                    try {
                        // A snapshot of the answers at the moment sections change; if answers have
                        // not arrived yet it is null, list stays null, and only active sections
                        // get a page.
                        val answers = userAnswersViewModel.getAnswers()?.value

                        for (sectionWrapper in sectionsWrappers) {
                            // Only an answer's first section counts: an answer listed under
                            // sections 7 and 9 matches only the section with id 7.
                            val list = answers?.filter { it.sections?.getOrNull(0)?.id == sectionWrapper.section?.id }
                            // a section without user answers is shown only when it is active
                            if (list.isNullOrEmpty() && sectionWrapper.section?.active != 1) {
                                continue
                            }
                            // With no action listener nothing is added, so the fragments list
                            // stays empty and the current pages are left as they are.
                            view.actionListener?.let { listener ->
                                fragments.add(AvowalsFragment.newInstance(sectionWrapper.sectionId, sectionWrapper.sectionName, listener))
                            }
                        }
                        if (fragments.isNotEmpty()) {
                            view.showFragments(fragments, answers)
                        }
                    } catch (e: Throwable) {
                        Tools.logCrash(TAG, "!!ERROR onObserveSectionsModel()", e)
                    }
                }
            })
            sectionsViewModel.getErrorLiveData().observe(activity, object : Observer<Throwable> {
                override fun onChanged(e: Throwable?) {
                    // Fires for any error value, including null. Confirming reloads sections and
                    // calls loadData(), which reloads user answers from the server.
                    view.confirm(activity.getString(R.string.message_error_empty_fail)) {
                        sectionsViewModel.loadSections()
                        loadData()
                    }
                }
            })
        }
    }

    private fun observeUserAnswers() {
        val activity = view.activity
        if (activity != null) {
            userAnswersViewModel.getAnswers()?.observe(activity, object : Observer<List<UserAnswerWrapper>> {
                override fun onChanged(answers: List<UserAnswerWrapper>?) {
                    // Every change, including a null list, is forwarded unchanged.
                    view.showAnswers(answers)
                }
            })
        }
    }

    private fun observeCoinsPreference() {
        val activity = view.activity
        if (activity != null) {
            Preferences.getCoinsForAvowalsLive().observe(activity, object : Observer<Int> {
                override fun onChanged(integer: Int?) {
                    // Null values are skipped; the coin count itself is what gets passed as the
                    // tab to select.
                    integer?.let { view.setCurrentTab(it) }
                }
            })
        }
    }
}
