package code.jobs.task

import code.data.database.friend.FriendRepository
import code.data.database.section.SectionRepository
import code.data.database.userAnswer.UserAnswer
import code.data.database.userAnswer.UserAnswerRepository
import code.network.api.Api
import code.utils.Preferences
import code.utils.Tools
import java.util.concurrent.Executor

/**
 * Fake avowals to the account: for each active section that holds no fakes yet (the account's
 * section_fakes), one answer that may be faked, from a friend picked at random. The backend keeps those
 * it accepts (accounts/{id}/answers/fakes); they are stored with the account's answers and returned.
 */
class GenerateFakeTask(
        private val userAnswerRepository: UserAnswerRepository,
        private val sectionRepository: SectionRepository,
        private val friendRepository: FriendRepository,
        private val api: Api,
        mainThread: MainThread,
        executor: Executor
) : JsoupTask<String, List<UserAnswer>>(mainThread, executor) {

    override val tag = "${super.tag} - ${GenerateFakeTask::class.java.simpleName}"

    override fun doInBackground(params: String): List<UserAnswer> {
        Tools.log(tag, "process($params)")
        val accountId = Preferences.getUserId().toString()
        val account = api.getAccount(accountId).blockingFirst().data
        val friends = friendRepository.getFriendsFromBase()
        if (account == null || friends.isEmpty()) return listOf()

        val fakes = sectionRepository.getSectionsFromDb(false)
                .filter { it.id !in account.sectionFakes }
                .mapNotNull { section ->
                    section.answers?.filter { it.mayFake == 1 }?.randomOrNull()?.let { UserAnswer.createFromUser(friends.random(), it) }
                }
        if (fakes.isEmpty()) return listOf()

        val body = Tools.jsonToRequestBody(fakes.joinToString(",", "[", "]") { it.toJson() })
        val saved = api.getFakeAnswers(accountId, body).blockingFirst().data ?: listOf()
        userAnswerRepository.saveAnswers(saved).blockingAwait()
        return saved
    }
}
