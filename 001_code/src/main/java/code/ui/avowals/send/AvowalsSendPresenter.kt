/*
 * Drives a screen that steps through the user's friends one at a time, sends a chosen answer for
 * each to the server, and then posts to or messages that friend. Friends arrive from
 * FriendsViewModel, sorted by rating, and sections arrive from SectionsViewModel; both observers
 * call selectUser, which ends the loading state only once both lists are present. The current
 * friend position lives in the companion index and is advanced with wrap-around by nextIndex.
 * Sends are counted in Preferences against a limit, and the counters are reset one hour after the
 * last send, either on resume or when the cooldown timer finishes. viewModelFactory must be set
 * and onViewAttached must run before load, selectUser or removeAnswer use the view models.
 */
package code.ui.avowals.send

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.CountDownTimer
import code.data.Balance
import code.data.database.answer.Answer
import code.data.database.friend.FriendsViewModel
import code.data.database.section.Section
import code.data.database.section.SectionsViewModel
import code.data.database.user.User
import code.data.database.user.UserSectionWrapper
import code.data.database.userAnswer.UserAnswer
import code.jobs.task.MakePostTask
import code.jobs.task.SendMessageTask
import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.ui.avowals.send.item.AvowalsSendItemFragment
import code.ui.base.BaseFragment
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.TextTools
import code.utils.Tools
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import shag.vmore.R
import java.util.concurrent.TimeUnit

class AvowalsSendPresenter(private val api: Api, private val makePostTask: MakePostTask, private val sendMessageTask: SendMessageTask) : BasePresenter<AvowalsSendContract.View>(), AvowalsSendContract.Presenter {

    companion object {

        /**
         * Lives in the companion, so the position is shared by every presenter instance and
         * survives this presenter being recreated.
         */
        var index: Int = 0
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModelSection: SectionsViewModel
    private lateinit var viewModelFriend: FriendsViewModel
    private var countDownTimer: CountDownTimer? = null
    private var sections: MutableList<Section>? = null

    private var users: MutableList<User>? = null

    val TAG = AvowalsSendPresenter::class.java.simpleName
    private var disposables = CompositeDisposable()

    /**
     * Milliseconds until one hour has passed since the last send. For example, a send 20 minutes
     * ago gives 3,600,000 - 1,200,000 = 2,400,000; the value goes negative once the hour is over.
     */
    private val remainingCooldown: Long
        get() = Preferences.lastSendTime + 3600000L - System.currentTimeMillis()

    override fun onViewAttached() {
        // The view models are scoped to the activity, so the same instances and their data are
        // shared with anything else in that activity using this factory.
        view.fragmentActivity?.apply {
            viewModelSection = ViewModelProviders.of(this, viewModelFactory).get(SectionsViewModel::class.java)
            viewModelFriend = ViewModelProviders.of(this, viewModelFactory).get(FriendsViewModel::class.java)

            viewModelSection.loadSections()
            viewModelFriend.refresh()

            onObserveSectionsModel()
            onObserveFriendsModel()
        }
    }

    override fun onResume() {
        super.onResume()

        // When sendCount has reached sendLimit, the timer is started so the counters can be reset
        // as soon as the hour runs out while the screen is open.
        if (isRateLimited().not()) startCooldownTimer()
        resetLimitIfExpired()
    }

    override fun onStop() {
        makePostTask.dispose()
        sendMessageTask.dispose()
        countDownTimer?.cancel()
        countDownTimer = null
        disposables.clear()

        super.onStop()
    }

    override fun onDestroy() {
        // The observers were registered with the activity as lifecycle owner, so they would
        // outlive this presenter; removing them here stops callbacks into a destroyed view.
        view.fragmentActivity?.apply {
            viewModelFriend.observeFriends()?.removeObservers(this)
            viewModelFriend.observeErrors().removeObservers(this)
            viewModelSection.getSectionsLiveData()?.removeObservers(this)
            viewModelSection.getErrorLiveData().removeObservers(this)
        }
    }

    override fun load() {
        viewModelFriend.refresh()
    }

    /**
     * Returns early only when a user at this index exists and sections are loaded. Otherwise the
     * loading state is switched on, until the sections observer selects the user again.
     */
    fun selectUser(index: Int) {
        users?.apply {

            if (this.size > index) {
                val user = this[index]
                UserSectionWrapper(user).apply {
                    view.showUserSection(this)
                    // Sets the section progress for the selected friend's sex, which
                    // getAnswerTitle also uses to choose the question text.
                    viewModelSection.setProgress(userSex)
                }
                sections?.apply {
                    view.refreshList()
                    return
                }
            }
        }
        view.setLoading2(true)
    }

    override fun getAnswerTitle(position: Int): String {
        // Takes the first loaded section whose position field equals the argument, not the list
        // element at that index.
        val section = sections?.filter { it.position == position }?.getOrNull(0)
        val userSection = view.getUserSection()

        if (section == null || userSection == null) {
            return ""
        }

        return section.getQuestion(userSection.userSex) ?: ""
    }

    /**
     * Example with three users: index 2 becomes 3, which is not below the size, so it wraps to 0.
     * With no users loaded the index is always 0.
     */
    fun nextIndex(): Int {
        var index = AvowalsSendPresenter.index + 1
        users?.apply {
            if (size <= index) {
                index = 0
            }
        } ?: apply {
            index = 0
        }

        AvowalsSendPresenter.index = index
        return AvowalsSendPresenter.index
    }

    override fun submit() {
        view.setLoading2(true)
        // Moves on to the next friend without sending anything for the current one.
        selectUser(nextIndex())
    }

    override fun sendAnswer2(answer: Answer) {
        // 1 (the choice is not to be shown again) sends immediately; any other value shows it first.
        when (Preferences.getMethodPostShowAgain()) {
            1    -> removeAnswer(answer)
            else -> view.showAnswer(answer)
        }
    }

    @SuppressLint("CheckResult")
    override fun removeAnswer(answer: Answer) {
        view.setLoading2(true)
        view.setLoadingAction(true, null)

        val userSection = view.getUserSection() ?: run {
            showError(R.string.error_send_answer)
            return
        }

        // Despite its name, isRateLimited is true while sends remain, so this branch is the one
        // that sends. A null user also falls through to the cooldown branch.
        if (isRateLimited() && userSection.user != null) {
            val user = userSection.user!!
            val userId = userSection.userId
            val userAnswer = UserAnswer.createToUser(user, answer)
            val body = userAnswer.toRequestBody()

            api.createAnswers(userId.toString(), body).applyAsyncSchedulers().subscribe({ response ->
                val balance = response.data
                if (balance != null) {
                    // The send is counted only after the server returns a balance, so failed
                    // requests do not use up the limit.
                    recordSend()

                    // Mode 1 prefers a post and mode 2 a message; otherwise whichever the user allows
                    val recipientMode = Preferences.getMethodPost()
                    // Branches are tried in order. If the user allows neither posts nor messages,
                    // the balance is stored and the next user is selected without sending.
                    when {
                        recipientMode == 1 && user.canPost != 0    ->
                            makePost(user.userId, user.getSafeName(), Preferences.messageTemplate) { onBalanceReceived(balance) }
                        recipientMode == 2 && user.canMessage != 0 ->
                            sendMessage(user.userId, user.getSafeName(), Preferences.messageTemplate, { onBalanceReceived(balance) })
                        user.canPost != 0                          ->
                            makePost(user.userId, user.getSafeName(), Preferences.messageTemplate, { onBalanceReceived(balance) })
                        user.canMessage != 0                       ->
                            sendMessage(user.userId, user.getSafeName(), Preferences.messageTemplate, { onBalanceReceived(balance) })
                        else                                       -> onBalanceReceived(balance)
                    }
                } else {
                    showError(R.string.error_send_answer)
                }
            }, { th ->
                Tools.logCrash(TAG, "!!ERROR sendAnswer($userId, $userAnswer)", th)
                showError(R.string.error_send_answer)
            })
        } else {
            // Reached when the limit is used up (or the user is missing). The current friend is
            // re-shown with the time left, and the reset timer is started.
            showRemainingTime(remainingCooldown)
            startCooldownTimer()
        }
    }

    private fun onBalanceReceived(balance: Balance) {
        view.setLoadingAction(false, null)
        // Stores the coin count from the server, then advances to the next friend, which ends this
        // send's chain.
        Preferences.setCoinsForAvowals(balance.coins)
        selectUser(nextIndex())
    }

    private fun showError(cmd: Int) {
        view.setLoadingAction(false, null)
        view.setLoading2(false)
        // Reports the failure through the view with the given string resource after clearing both
        // loading indicators, leaving the current friend selected.
        view.setItemEnabled(cmd, false)
    }

    private fun isRateLimited(): Boolean {
        // Returns true while the number of sends in the current window is still below the limit.
        return Preferences.sendCount < Preferences.sendLimit
    }

    private fun showRemainingTime(millis: Long) {
        view.setLoadingAction(false, null)
        // Re-selects the current friend so the loading state switched on by removeAnswer ends.
        selectUser(index)

        // Only the minutes and seconds within the hour are kept. For example, 2,400,000 ms gives
        // 40 minutes and 0 seconds, shown as "40:00".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
        val timeMessage = String.format("%02d:%02d", minutes, seconds)
        view.showMessage(timeMessage)
    }

    private fun makePost(recipient: Long, recipientName: String, postMessage: String, callback: () -> Unit) {
        val message = TextTools.replaceName(recipientName, postMessage)
        // The callback runs on both success and error, so a failed post still stores the balance
        // and moves on to the next friend.
        makePostTask.runWithErrorHandler(Pair(recipient.toString(), message), Consumer<Boolean> { callback() },
            Consumer<Throwable> { callback() })
    }

    private fun sendMessage(recipient: Long, recipientName: String, postMessage: String, callback: () -> Unit) {
        val message = TextTools.replaceName(recipientName, postMessage)
        // As with makePost, the callback runs whether the message is sent or fails.
        sendMessageTask.runWithErrorHandler(Pair(recipient.toString(), message), Consumer<Boolean> { callback() },
            Consumer<Throwable> { callback() })
    }

    private fun resetLimitIfExpired() {
        // Compares with one hour after lastSendTime, the same window that remainingCooldown
        // measures.
        if (System.currentTimeMillis() - Preferences.lastSendTime >= 3600000L) {
            Preferences.resetSendLimit()
            Preferences.resetSendCount()
        }
    }

    private fun recordSend() {
        Preferences.lastSendTime = System.currentTimeMillis()
        // lastSendTime is moved on each send, so the one-hour window always counts from the most
        // recent send.
        Preferences.sendCount += 1
    }

    /**
     * At most one timer exists; onStop cancels it and nulls it so a later resume can create a new
     * one. It runs for remainingCooldown, and onFinish rechecks the window.
     */
    private fun startCooldownTimer() {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(remainingCooldown, 1000L) {
                override fun onTick(millis: Long) {}

                override fun onFinish() {
                    resetLimitIfExpired()
                }
            }.start()
        }
    }

    private fun onObserveSectionsModel() {
        view.fragmentActivity?.apply {
            viewModelSection.getSectionsLiveData()?.observe(this, Observer { value ->
                value?.apply {
                    val list = ArrayList<BaseFragment>()
                    try {
                        // The list is rebuilt on each emission, so sections that are no longer
                        // active disappear from it.
                        sections = ArrayList()
                        filter { it.section?.active == 1 }.apply {
                            for (sectionWrapper in this) {
                                sectionWrapper.section?.let { sections?.add(it) }
                                // A page fragment is created only when the view has an action
                                // listener. Sections are still stored without one, but then no
                                // pages are shown.
                                view.actionListener?.also { listener ->
                                    list.add(AvowalsSendItemFragment.newInstance(sectionWrapper.sectionId, sectionWrapper.sectionName, listener))
                                }
                            }
                        }

                        if (list.isNotEmpty()) view.showFragments(list)
                        view.refreshList()
                        // If friends arrived first, their selectUser call left loading on because
                        // sections were missing; selecting again now completes it.
                        if (users != null) selectUser(index)
                        viewModelSection.setProgress(view.getUserSection()?.userSex ?: 0)

                    } catch (th: Throwable) {
                        Tools.logCrash(TAG, "!!ERROR onObserveSectionsModel()", th)
                    }
                }
            })

            viewModelSection.getErrorLiveData().observe(this, Observer<Throwable> {
                viewModelSection.isInitialLoad
                // On a section load error, switches the view to position 2 and offers a retry that
                // reloads the sections.
                view.setPosition(2)
                view.confirmAction(getString(R.string.btn_retry)) {
                    viewModelSection.loadSections()
                }
            })
        }
    }

    private fun onObserveFriendsModel() {
        view.fragmentActivity?.apply {
            viewModelFriend.observeFriends()?.observe(this, Observer { value ->
                value?.apply {
                    try {
                        if (value.isNotEmpty()) {
                            users = ArrayList()
                            // Sorted by rating, highest first; ratings 5, 9, 7 give the order 9,
                            // 7, 5.
                            users?.addAll(value.sortedWith(Comparator { o1, o2 -> compareValues(o2.rating, o1.rating) }))

                            view.setPosition(1)
                            // Answers shown for earlier data are cleared because a fresh friend
                            // list may put a different friend at the stored index.
                            view.clearAnswers()
                            selectUser(index)
                        } else {
                            // An empty result keeps any friends already loaded and shows the error
                            // only when none have ever been loaded.
                            if (users.isNullOrEmpty()) {
                                onError()
                            }
                        }
                    } catch (th: Throwable) {
                        view.setPosition(2)
                    }
                }
            })

            viewModelFriend.observeErrors().observe(this, Observer<Throwable> { onError() })
        }
    }

    private fun onError() {
        view.fragmentActivity?.apply {
            // The retry prompt is skipped while a refresh is still in progress, so an error
            // emitted during a pending refresh does not interrupt it.
            if (viewModelFriend.isLoading().not()) {
                view.setPosition(2)
                view.confirmAction(getString(R.string.btn_retry)) {
                    load()
                }
            }
        }
    }
}
