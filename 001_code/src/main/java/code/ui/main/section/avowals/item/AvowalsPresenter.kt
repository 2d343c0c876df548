/*
 * Shows the answers for one section page and opens locked answers with coins. On attach, an
 * activity-scoped UserAnswerViewModel is built from the injected factory and observed. The list
 * shows the answers whose sectionId matches the view's position. Opening an answer calls the API,
 * stores the returned coin balance and saves the opened answer into the same view model, and that
 * save reaches the screen through the observer. Pending requests are dropped in onStop.
 */
package code.ui.main.section.avowals.item

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import code.data.adapters.friend.answer.FriendAnswerInfo
import code.data.database.userAnswer.UserAnswerViewModel
import code.data.database.userAnswer.UserAnswerWrapper
import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import shag.vmore.R

class AvowalsPresenter(private val api: Api) :
        BasePresenter<AvowalsContract.View>(),
        AvowalsContract.Presenter {

    /**
     * Must be assigned before onViewAttached, or reading this lateinit throws.
     */
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModelUserAnswers: UserAnswerViewModel
    private val disposables = CompositeDisposable()
    private val tag = AvowalsPresenter::class.java.simpleName

    override fun onViewAttached() {
        // With no activity, nothing is observed and viewModelUserAnswers stays uninitialized, so a
        // later openAnswer success would throw.
        view.activity?.let {
            viewModelUserAnswers = ViewModelProviders.of(it, viewModelFactory).get(UserAnswerViewModel::class.java)
            observeAnswers()
        }
    }

    fun getTag(): String {
        return tag
    }

    override fun onDestroy() {
        // The section and the other pages observe the same answers, so only this page's observers go.
        removeTrackedObservers()
    }

    /** Получение одного ответа */
    override fun answer(item: UserAnswerWrapper, answerType: Int) {
        Tools.logE(tag, "tryOpenAnswer($item,$answerType)")
        if (Preferences.getCoinsForAvowals() >= Preferences.getOpenAnswerPrice()) {
            // The dialog is shown with true before the request and set to false only when the
            // response holds an answer.
            view.showConfirmDialog(true, null)
            openAnswer(item)
        } else {
            // The shortfall is rounded up, e.g. price 10 with 4 coins gives 6.0.
            view.showRating(Math.ceil(Preferences.getOpenAnswerPrice().toDouble() - Preferences.getCoinsForAvowals()))
        }
    }

    private fun openAnswer(item: UserAnswerWrapper) {
        disposables.add(api.openAnswer(item.toId, item.id)
                .applyAsyncSchedulers()
                .subscribe(Consumer {
                    val user = it.data?.user
                    val openedAnswer = it.data?.answer

                    // The server's coin count replaces the local balance even when no answer comes
                    // back.
                    user?.let { Preferences.setCoinsForAvowals(it.coins) }

                    // With no answer in the response, an error message is shown whose action
                    // retries the same item.
                    openedAnswer?.let { answer ->
                        answer.openedInSession = Preferences.getUserId()
                        view.showConfirmDialog(false, null)
                        viewModelUserAnswers.saveAnswers(listOf(answer))
                    } ?: view.showMessage(Res.getString(R.string.error_open_answer), { openAnswer(item) })

                }, Consumer {
                    Tools.logCrash(getTag(), "!!ERROR openAnswer(" + item.toId + " , " + item.id, it)
                    view.showMessage(Res.getString(R.string.error_open_answer), { openAnswer(item) })
                })
        )
    }

    override fun onStop() {
        // clear(), unlike dispose(), leaves the composite usable, so answer() still works after a
        // restart.
        disposables.clear()
        super.onStop()
    }

    private fun observeAnswers() {
        view.activity?.let { activity ->

            viewModelUserAnswers.getAnswers()?.observeTracked(activity, Observer {
                it?.let {
                    // Only answers for this page's position are mapped, one FriendAnswerInfo per
                    // answer.
                    val answers = it.filter { item -> item.sectionId == view.position }
                    val friends = answers
                            .map { item ->
                                FriendAnswerInfo(item)
                            }

                    view.showFriends(friends)
                }
            })

            viewModelUserAnswers.getErrors().observeTracked(activity, Observer {
                // The error text appears only when the model holds no data, so a list already
                // shown stays as it is.
                if (!viewModelUserAnswers.hasData()) {
                    view.showMessage(Res.getString(R.string.message_error_empty_fail), null)
                }
            })

        }
    }
}
