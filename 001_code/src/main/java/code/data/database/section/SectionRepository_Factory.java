/*
 * Supplies SectionRepository instances for dependency injection. Its get method builds a new
 * repository on every call, taking an Api, a SectionDao and an AnswerRepository from the providers
 * at that moment.
 */
package code.data.database.section;

import code.data.database.answer.AnswerRepository;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionRepository_Factory implements Factory<SectionRepository> {
  private final Provider<Api> apiProvider;

  private final Provider<SectionDao> sectionDaoProvider;

  private final Provider<AnswerRepository> answerRepositoryProvider;

  public SectionRepository_Factory(Provider<Api> apiProvider,
      Provider<SectionDao> sectionDaoProvider,
      Provider<AnswerRepository> answerRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.sectionDaoProvider = sectionDaoProvider;
    this.answerRepositoryProvider = answerRepositoryProvider;
  }

  @Override
  public SectionRepository get() {
    // Arguments are passed in constructor order, so the repository's constructor and this call
    // must change together.
    return new SectionRepository(
        apiProvider.get(), sectionDaoProvider.get(), answerRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the three providers without calling any of them.
   */
  public static SectionRepository_Factory create(
      Provider<Api> apiProvider,
      Provider<SectionDao> sectionDaoProvider,
      Provider<AnswerRepository> answerRepositoryProvider) {
    return new SectionRepository_Factory(apiProvider, sectionDaoProvider, answerRepositoryProvider);
  }
}
