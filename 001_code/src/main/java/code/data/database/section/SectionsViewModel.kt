/*
 * Feeds a section list, a progress value and errors to the UI through LiveData. The first
 * loadSections creates the list LiveData and subscribes to the DAO's section stream, and every
 * call also fetches sections from the server. A server result is saved on the io scheduler, and on
 * success the database subscription is added again. All subscriptions go into one
 * CompositeDisposable, which is cleared when the ViewModel is cleared.
 */
package code.data.database.section

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import code.utils.Tools

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SectionsViewModel(
    private val sectionRepository: SectionRepository
) : ViewModel() {

    private val tag = SectionsViewModel::class.java.simpleName

    /**
     * This stays null until loadSections runs, so getSectionsLiveData returns null before that
     * call.
     */
    private var sectionsLiveData: MutableLiveData<List<SectionWrapper>>? = null
    private val progressLiveData = MutableLiveData<Int>()
    private val errorLiveData = MutableLiveData<Throwable>()
    private var disposables = CompositeDisposable()
    /**
     * This is set to true by the first loadSections and set back to false once a server result
     * arrives or the ViewModel is cleared.
     */
    var isInitialLoad = false

    fun getSectionsLiveData(): LiveData<List<SectionWrapper>>? = sectionsLiveData

    fun getProgressLiveData(): LiveData<Int> = progressLiveData

    fun getErrorLiveData(): LiveData<Throwable> = errorLiveData

    override fun onCleared() {
        Tools.logE(tag, "onCleared()")

        // Clearing disposes every pending subscription so no callback writes to LiveData after the
        // ViewModel is gone, and the container can still accept new subscriptions.
        disposables.clear()
        isInitialLoad = false
        super.onCleared()
    }

    /**
     * Биндинг для ViewModel
     */
    fun loadSections() {
        // The null check means the LiveData and the first database subscription are created only
        // once. Later calls only fetch from the server again.
        if (sectionsLiveData == null) {
            sectionsLiveData = MutableLiveData()
            isInitialLoad = true
            loadSectionsFromDb()
        }
        loadSectionsFromServer()
    }

    fun setProgress(progress: Int) {
        // LiveData's value setter must run on the main thread, so callers need to be on it.
        progressLiveData.value = progress
    }

    /**
     * Загрузка секций локально
     */
    @SuppressLint("CheckResult")
    private fun loadSectionsFromDb() {
        Tools.logE(tag, "loadSectionsFromDb()")

        // Results are moved to the main thread because the value setter on sectionsLiveData
        // requires it.
        disposables.add(
                sectionRepository.observeSections()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result -> sectionsLiveData?.value = result },
                        { error -> errorLiveData.value = error }
                    )
        )
    }

    /**
     * Загрузка сеций с сервера
     */
    @SuppressLint("CheckResult")
    fun loadSectionsFromServer() {
        Tools.logE(tag, "loadSectionsFromServer()")

        disposables.add(
            sectionRepository.getSectionsFromServer()
                .subscribe(
                    { result ->
                        saveSections(result)
                        // The save started just above runs asynchronously, so the flag turns false
                        // before the write has finished.
                        isInitialLoad = false
                    },
                    { error -> errorLiveData.value = error }
                )
        )
    }

    /**
     * Локальное сохранение секций
     */
    @SuppressLint("CheckResult")
    private fun saveSections(result: List<Section>) {
        Tools.logE(tag, "saveSections($result)")

        // Inserting on the io scheduler keeps database work off the main thread. After a
        // successful save, loadSectionsFromDb adds another database subscription next to any that
        // already exist.
        disposables.add(
                sectionRepository.saveSections(result)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { loadSectionsFromDb() },
                        { error -> errorLiveData.value = error }
                    )
        )
    }
}
