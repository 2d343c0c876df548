/*
 * Combines the remote API, the section DAO and the answer repository into one source of sections.
 * Server reads unwrap the response's data field. Database reads copy each wrapper's answers onto
 * its section. Saves insert the sections first, then stamp each answer with its section id and
 * hand the answers to the answer repository.
 */
package code.data.database.section

import android.annotation.SuppressLint

import code.data.database.answer.AnswerRepository
import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable

class SectionRepository(
    private val api: Api,
    private val sectionnDao: SectionDao,
    private val answerRepo: AnswerRepository
) {

    fun getSectionsFromServer(): Observable<List<Section>> =
        api.getSections()
            .applyAsyncSchedulers()
            .map { it.data }

    fun observeSections(): Flowable<List<SectionWrapper>> =
        sectionnDao.observeSections()

    fun getSectionsFromDb(with_techno: Boolean): List<Section> {
        // A true argument passes 0 to the DAO and false passes 1.
        var onlyTechno = 1
        if (with_techno) {
            onlyTechno = 0
        }
        return sectionnDao.loadSectionsByActive(onlyTechno)
            .map { wrapper ->
                wrapper.section?.answers = wrapper.answers
                wrapper.section
            }
            .filterNotNull()
    }

    @SuppressLint("CheckResult")
    fun saveSections(newQuestions: List<Section>): Completable =
        Completable.fromAction {
            // Sections are stored before their answers are linked. Both steps run only when the
            // Completable is subscribed, and an exception from either step reaches the subscriber
            // as an error.
            sectionnDao.insertSections(newQuestions)
            linkAnswers(newQuestions)
        }

    private fun linkAnswers(sections: List<Section>) {
        sections.forEach {
            if (!it.answers.isNullOrEmpty()) {
                // This mutates the caller's Answer objects in place. A section with a null or
                // empty answers list is skipped entirely, so replaceAll is not called for it.
                it.answers!!.forEach { answer -> answer.sectionId = it.id }
                it.answers?.let { answers -> answerRepo.replaceAll(answers) }
            }
        }
    }
}
