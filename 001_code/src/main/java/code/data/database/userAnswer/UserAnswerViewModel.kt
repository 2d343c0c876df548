/*
 * Shows the user's answers by treating the database as the source for the screen and the server as
 * a refresher. load starts a database subscription once, and every call then fetches from the
 * server and saves the result. The database stream then pushes the new list into answersData.
 * Errors from any of these steps are posted to errorsData.
 */
package code.data.database.userAnswer

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserAnswerViewModel(private val userAnswerRepo: UserAnswerRepository) : ViewModel() {

    private val tag = UserAnswerViewModel::class.java.simpleName

    private val errorsData = MutableLiveData<Throwable>()
    private var disposables = CompositeDisposable()

    private var answersData: MutableLiveData<List<UserAnswerWrapper>>? = null
    private var answersDisposable: Disposable? = null
    var isLoading = false

    override fun onCleared() {
        disposables.clear()
        isLoading = false
        super.onCleared()
    }

    /**
     * answersData doubles as the first-call marker: only the first load creates it, sets isLoading
     * and starts observing, while every load fetches again.
     */
    fun load() {
        if (answersData == null) {
            answersData = MutableLiveData()
            isLoading = true
            observeAnswers()
        }
        fetchAnswers()
    }

    @SuppressLint("CheckResult")
    private fun observeAnswers() {
        // Skips when the database subscription is still live, so repeated calls after a save or a
        // failed fetch do not stack duplicate subscriptions; once onCleared disposes it, the next
        // call subscribes again.
        if (answersDisposable?.isDisposed == false) return
        disposables.add(userAnswerRepo.getAllUserAnswersFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            answersData?.value = result
                        },
                        { error ->
                            errorsData.value = error
                        }
                ).also { answersDisposable = it })
    }

    @SuppressLint("CheckResult")
    fun fetchAnswers() {
        disposables.add(userAnswerRepo.getUserAnswersFromServer()
                .subscribe({ result ->
                    saveAnswers(result)
                    // isLoading is cleared only after a successful fetch, so a failed first fetch
                    // leaves it true.
                    isLoading = false
                }, { error ->
                    observeAnswers()
                    errorsData.value = error
                }))
    }

    @SuppressLint("CheckResult")
    fun saveAnswers(items: List<UserAnswer>) {
        userAnswerRepo.saveAnswers(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    observeAnswers()
                }, { error ->
                    errorsData.value = error
                })
    }

    fun getAnswers(): LiveData<List<UserAnswerWrapper>>? = answersData

    fun getErrors(): LiveData<Throwable> = errorsData

    /** Whether answers are at hand to show. */
    fun hasData(): Boolean = !answersData?.value.isNullOrEmpty()
}
