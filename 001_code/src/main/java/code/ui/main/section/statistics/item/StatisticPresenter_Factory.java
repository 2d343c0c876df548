/*
 * Constructs StatisticPresenter for Dagger from eight providers: repositories for posts, videos
 * and photos, and tasks for making a statistic post, fetching posts, videos and photos, and
 * fetching registration data. The constructor and create only store the providers. Each get call
 * resolves all eight in constructor order and passes them to a new presenter.
 */
package code.ui.main.section.statistics.item;

import code.data.database.fbPhoto.PhotoRepository;
import code.data.database.fbPost.PostRepository;
import code.data.database.fbVideo.VideoRepository;
import code.jobs.task.GetPhotosTask;
import code.jobs.task.GetPostsTask;
import code.jobs.task.GetRegistrationDataTask;
import code.jobs.task.GetVideosTask;
import code.jobs.task.MakeStatisticPostTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatisticPresenter_Factory implements Factory<StatisticPresenter>
{
	/**
	 * Repository providers come first, followed by the tasks, mirroring the StatisticPresenter
	 * constructor's parameter list.
	 */
	private final Provider<PostRepository> postRepositoryProvider;

	private final Provider<VideoRepository> videoRepositoryProvider;

	private final Provider<PhotoRepository> photoRepositoryProvider;

	private final Provider<MakeStatisticPostTask> makeStatisticPostTaskProvider;

	private final Provider<GetPostsTask> getPostsTaskProvider;

	private final Provider<GetVideosTask> getVideosTaskProvider;

	private final Provider<GetPhotosTask> getPhotosTaskProvider;

	private final Provider<GetRegistrationDataTask> getRegistrationDataTaskProvider;

	/**
	 * No provider is checked or resolved here, so a null provider only fails later, when get
	 * dereferences it.
	 */
	public StatisticPresenter_Factory(Provider<PostRepository> postRepositoryProvider, Provider<VideoRepository>
			videoRepositoryProvider, Provider<PhotoRepository> photoRepositoryProvider, Provider<MakeStatisticPostTask>
			makeStatisticPostTaskProvider, Provider<GetPostsTask> getPostsTaskProvider,
			Provider<GetVideosTask> getVideosTaskProvider, Provider<GetPhotosTask> getPhotosTaskProvider,
			Provider<GetRegistrationDataTask> getRegistrationDataTaskProvider)
	{
		this.postRepositoryProvider = postRepositoryProvider;
		this.videoRepositoryProvider = videoRepositoryProvider;
		this.photoRepositoryProvider = photoRepositoryProvider;
		this.makeStatisticPostTaskProvider = makeStatisticPostTaskProvider;
		this.getPostsTaskProvider = getPostsTaskProvider;
		this.getVideosTaskProvider = getVideosTaskProvider;
		this.getPhotosTaskProvider = getPhotosTaskProvider;
		this.getRegistrationDataTaskProvider = getRegistrationDataTaskProvider;
	}

	@Override
	public StatisticPresenter get()
	{
		// All eight arguments are evaluated left to right before the constructor runs, so if any
		// provider throws, get throws and no presenter is built.
		return new StatisticPresenter(postRepositoryProvider.get(), videoRepositoryProvider.get(),
				photoRepositoryProvider.get(), makeStatisticPostTaskProvider.get(), getPostsTaskProvider.get(),
				getVideosTaskProvider.get(), getPhotosTaskProvider.get(), getRegistrationDataTaskProvider.get());
	}

	/**
	 * Static counterpart of the constructor with the same parameter order; it returns a new
	 * factory on every call rather than a cached one.
	 */
	public static StatisticPresenter_Factory create(Provider<PostRepository> postRepositoryProvider, Provider<VideoRepository>
			videoRepositoryProvider, Provider<PhotoRepository> photoRepositoryProvider, Provider<MakeStatisticPostTask>
			makeStatisticPostTaskProvider, Provider<GetPostsTask> getPostsTaskProvider,
			Provider<GetVideosTask> getVideosTaskProvider, Provider<GetPhotosTask> getPhotosTaskProvider,
			Provider<GetRegistrationDataTask> getRegistrationDataTaskProvider)
	{
		return new StatisticPresenter_Factory(postRepositoryProvider, videoRepositoryProvider,
				photoRepositoryProvider, makeStatisticPostTaskProvider, getPostsTaskProvider,
				getVideosTaskProvider, getPhotosTaskProvider, getRegistrationDataTaskProvider);
	}
}
