/*
 * Builds the list of sendable answers for the fragment's section from a SectionsViewModel that
 * belongs to the activity. When the view attaches, the presenter subscribes to the sections,
 * progress and error LiveData. Each section or progress update rebuilds the whole list and hands
 * it to the view.
 */
package code.ui.avowals.send.item

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders

import code.data.adapters.friend.send.answer.AvowalText
import code.data.adapters.friend.send.answer.FriendAnswerSendInfo
import code.data.database.section.SectionWrapper
import code.data.database.section.SectionsViewModel
import code.network.api.Api
import code.ui.base.BasePresenter
import code.utils.Tools

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class AvowalsSendItemPresenter(private val api: Api) : BasePresenter<AvowalsSendItemContract.View>(), AvowalsSendItemContract.Presenter {

    private val TAG: String = AvowalsSendItemPresenter::class.java.simpleName

    @Inject
    lateinit var  viewModelFactory : ViewModelProvider.Factory

    private lateinit var viewModelSection: SectionsViewModel

    private val disposables = CompositeDisposable()

    override fun onViewAttached() {
        view.getFragmentActivity()?.let {
            // The ViewModel is scoped to the activity, so every page shares it. If the activity is
            // null, nothing is observed and viewModelSection stays uninitialised.
            viewModelSection = ViewModelProviders.of(it, viewModelFactory).get(SectionsViewModel::class.java)
            observeSections()
        }
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        // Observers were registered with the activity as owner. Without this removal they would
        // stay active after this presenter is destroyed; the other pages keep theirs.
        removeTrackedObservers()
    }

    private fun observeSections(){
        view.getFragmentActivity()?.let {

            // A new section list is rendered with progress 0.
            viewModelSection.getSectionsLiveData()?.observeTracked(it, Observer<List<SectionWrapper>> { list: List<SectionWrapper>? ->
                collectSendableAnswers(list, 0)
            })

            viewModelSection.getProgressLiveData().observeTracked(it, Observer<Int> { progress: Int? ->
                if (progress != null)
                    // A progress change reuses the sections already held by the LiveData. Nothing
                    // happens until that list exists.
                    collectSendableAnswers(viewModelSection.getSectionsLiveData()?.value, progress)
            })

            viewModelSection.getErrorLiveData().observeTracked(it, Observer<Throwable> { error: Throwable? ->
                Tools.logE(TAG, "!!ERROR sections", error)
            })
        }
    }

    private fun collectSendableAnswers(list: List<SectionWrapper>?, progress: Int){
        if (list == null) return
        // Suppose view.count returns 5. Then only a section with id 5 whose active field equals 1
        // passes, so an inactive section 5 leaves the list unchanged.
        val sections = list.filter {
            it.getSectionId() == view.count && it.getSection()?.active == 1
        }
        if (sections.isEmpty()) return
        // If several sections match, only the first one is used.
        val sectionWrapper: SectionWrapper? = sections[0]
        val sectionAnswers = sectionWrapper?.getAnswers() ?: return

        val list = ArrayList<FriendAnswerSendInfo>()

        val collection = sectionAnswers.filter {
            it.active == 1
        }

        for (answer in collection) {
            list.add(FriendAnswerSendInfo(AvowalText(answer, progress)))
        }

        // An empty result is not pushed, so items already on screen remain.
        if (list.isNotEmpty())
            view.showItems(list)
    }

}
