package code.ui.avowals

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import code.StandIns
import code.backendLogIn
import code.data.AppParams
import code.data.database.answer.Answer
import code.data.database.answer.AnswerRepository
import code.data.database.friend.DeletedFriendRepository
import code.data.database.friend.FriendRepository
import code.data.database.friend.FriendsViewModel
import code.data.database.section.SectionRepository
import code.data.database.section.SectionsViewModel
import code.data.database.user.UserRepository
import code.data.database.user.UserSectionWrapper
import code.data.database.userAnswer.UserAnswerRepository
import code.hostActivity
import code.jobs.task.GenerateFakeTask
import code.jobs.task.GetFriendsTask
import code.jobs.task.MakePostTask
import code.jobs.task.SendMessageTask
import code.ui.avowals.send.AvowalsSendContract
import code.ui.avowals.send.AvowalsSendPresenter
import code.ui.avowals.send.item.AvowalsSendItemFragment
import code.ui.base.BaseFragment
import code.utils.Preferences
import code.viewModels
import code.waitFor
import org.jsoup.Jsoup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An avowal sent to the friend shown, paid with a coin and told by a private message, until the hourly
 * send limit; through AvowalsSendPresenter with its view models, tasks and the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class AvowalsSendTest {

    private lateinit var s: StandIns

    @Before
    fun setUp() {
        s = StandIns().logIn()
    }

    @After
    fun tearDown() = s.stop()

    /**
     * Records only the shown user section, the page count and the last message; every other view
     * call does nothing. confirmAction returns false without running its function.
     */
    private class SendView(val host: FragmentActivity) : AvowalsSendContract.View {
        var shown: UserSectionWrapper? = null
        var pages = 0
        var waitText: String? = null
        override fun getFragmentActivity() = host
        override fun setPosition(position: Int) {}
        override fun setItemEnabled(position: Int, enabled: Boolean) {}
        override fun showAnswer(answer: Answer) {}
        override fun showUserSection(userSection: UserSectionWrapper) {
            shown = userSection
        }
        override fun showFragments(fragments: ArrayList<BaseFragment>) {
            pages = fragments.size
        }
        override fun setLoading2(loading: Boolean) {}
        override fun setLoadingAction(loading: Boolean, function: (() -> Unit)?) {}
        override fun confirmAction(s: String, function: () -> Unit) = false
        override fun getActionListener() = object : AvowalsSendItemFragment.OnActionListener {
            override fun onAnswerSelected(answer: Answer) {}
        }
        override fun showMessage(s: String) {
            waitText = s
        }
        override fun clearAnswers() {}
        override fun refreshList() {}
        // Returns the section last shown, so the presenter reads back the friend it displayed.
        override fun getUserSection() = shown
    }

    @Test
    fun avowalsAreSentAsMessagesUntilTheSendLimit() {
        val api = s.backendLogIn()
        // a private message, with the text the configuration would hold
        Preferences.setMethodPost(2)
        Preferences.setMethodPostShowAgain(1)
        // The assertion on the thread's last message expects <name> to be replaced by the friend's
        // name.
        Preferences.setAppParams(AppParams(messageTemplate = "<name>, someone avowed something to you"))
        val users = UserRepository(s.db.userDao())
        val friends = FriendRepository(s.db.friendDao(), s.db.userDao())
        val deleted = DeletedFriendRepository(s.db.deletedFriendDao(), s.db.userDao())
        val sections = SectionRepository(api, s.db.sectionDao(), AnswerRepository(s.db.answerDao()))
        // The same factory is used below with ViewModelProviders on the host, which lets the test
        // read the sections the presenter loaded.
        val factory = viewModels(SectionsViewModel(sections), FriendsViewModel(friends, deleted,
                GetFriendsTask(users, friends, deleted, api, s.mainThread, s.executor),
                GenerateFakeTask(UserAnswerRepository(api, s.db.userAnswerDao()), sections, friends, api, s.mainThread, s.executor)))
        val view = SendView(hostActivity())
        val presenter = AvowalsSendPresenter(api, MakePostTask(s.mainThread, s.executor), SendMessageTask(s.mainThread, s.executor))
                .apply { viewModelFactory = factory }
        presenter.attach(view)
        waitFor { view.shown != null && view.pages == 3 }
        val friend = view.shown!!.user!!
        val answer = ViewModelProviders.of(view.host, factory).get(SectionsViewModel::class.java).getSectionsLiveData()!!.value!![0].answers!![0]

        // Starting from 10, one send makes the stored coin count 11.
        Preferences.setCoinsForAvowals(10)
        presenter.sendAnswer2(answer)
        waitFor { Preferences.getCoinsForAvowals() == 11 }
        val thread = Jsoup.connect(s.facebook.url() + "/messages/read/?tid=${friend.userId}").cookies(Preferences.getUserCookies()).get()
        assertEquals("${friend.name}, someone avowed something to you", thread.select("div.message").last().text())

        Preferences.sendCount = Preferences.sendLimit
        // With sendCount at sendLimit, sendAnswer2 only sets a wait text and the backend balance
        // stays at 11.
        presenter.sendAnswer2(answer)
        waitFor { view.waitText != null }
        assertEquals(11, api.getUserFields("coins").blockingFirst().data!!.coins)
    }
}
