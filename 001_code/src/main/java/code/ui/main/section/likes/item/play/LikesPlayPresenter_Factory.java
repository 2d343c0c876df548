/*
 * Builds a LikesPlayPresenter through Dagger's Factory interface, pulling an Api and a SetLikeTask
 * from their providers on every get call; create wraps both providers in a new factory.
 */
package code.ui.main.section.likes.item.play;

import code.jobs.task.likes.SetLikeTask;
import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesPlayPresenter_Factory implements Factory<LikesPlayPresenter>
{
	private final Provider<Api> apiProvider;

	private final Provider<SetLikeTask> setLikeTaskProvider;

	public LikesPlayPresenter_Factory(Provider<Api> apiProvider, Provider<SetLikeTask> setLikeTaskProvider)
	{
		this.apiProvider = apiProvider;
		this.setLikeTaskProvider = setLikeTaskProvider;
	}

	@Override
	public LikesPlayPresenter get()
	{
		// Providers are queried in constructor-argument order, so each call builds a new presenter
		// from whatever the providers return at that moment.
		return new LikesPlayPresenter(apiProvider.get(), setLikeTaskProvider.get());
	}

	public static LikesPlayPresenter_Factory create(Provider<Api> apiProvider,
			Provider<SetLikeTask> setLikeTaskProvider)
	{
		return new LikesPlayPresenter_Factory(apiProvider, setLikeTaskProvider);
	}
}
