/*
 * Dagger factory for GenerateFakeTask that holds six providers: user-answer, section and friend
 * repositories, the Api, a MainThread and an Executor. Here the Api comes before the threading
 * pair, and that position carries through the constructor, create and createInstance. Nothing is
 * resolved until createInstance runs.
 */
package code.jobs.task;

import code.data.database.friend.FriendRepository;
import code.data.database.section.SectionRepository;
import code.data.database.userAnswer.UserAnswerRepository;
import code.network.api.Api;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GenerateFakeTask_Factory implements Factory {

    private final Provider<UserAnswerRepository> userAnswerRepositoryProvider;

    private final Provider<SectionRepository> sectionRepositoryProvider;

    private final Provider<FriendRepository> friendRepositoryProvider;

    private final Provider<Api> apiProvider;

    private final Provider<MainThread> mainThreadProvider;

    private final Provider<Executor> executorProvider;

    /**
     * Only stores the providers; none of them is asked for a value until createInstance.
     */
    public GenerateFakeTask_Factory(Provider<UserAnswerRepository> userAnswerRepositoryProvider,
                                    Provider<SectionRepository> sectionRepositoryProvider,
                                    Provider<FriendRepository> friendRepositoryProvider, Provider<Api> apiProvider,
                                    Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {

        this.userAnswerRepositoryProvider = userAnswerRepositoryProvider;
        this.sectionRepositoryProvider = sectionRepositoryProvider;
        this.friendRepositoryProvider = friendRepositoryProvider;
        this.apiProvider = apiProvider;
        this.mainThreadProvider = mainThreadProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Each call yields a fresh GenerateFakeTask built through createInstance.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Static counterpart of the constructor, taking the same six providers in the same order.
     */
    public static GenerateFakeTask_Factory create(Provider<UserAnswerRepository> userAnswerRepositoryProvider,
                                                  Provider<SectionRepository> sectionRepositoryProvider,
                                                  Provider<FriendRepository> friendRepositoryProvider, Provider<Api> apiProvider,
                                                  Provider<MainThread> mainThreadProvider, Provider<Executor> executorProvider) {
        return new GenerateFakeTask_Factory(userAnswerRepositoryProvider, sectionRepositoryProvider,
                friendRepositoryProvider, apiProvider, mainThreadProvider, executorProvider);
    }

    /**
     * Resolves every provider once per call and hands the values to GenerateFakeTask by position.
     * All six types differ, so reordering them here without changing the task constructor fails to
     * compile.
     */
    public GenerateFakeTask createInstance() {
        return new GenerateFakeTask(userAnswerRepositoryProvider.get(),
                sectionRepositoryProvider.get(),
                friendRepositoryProvider.get(),
                apiProvider.get(),
                mainThreadProvider.get(),
                executorProvider.get());
    }
}
