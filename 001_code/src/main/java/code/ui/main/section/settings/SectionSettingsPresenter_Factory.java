/*
 * Supplies SectionSettingsPresenter instances to Dagger by holding providers for a LogoutTask and
 * a CreateBotsPhotoOrdersTask and resolving both each time get runs. The static create method and
 * the constructor are equivalent ways to obtain a factory, and neither touches the providers until
 * get is called.
 */
package code.ui.main.section.settings;

import code.jobs.task.CreateBotsPhotoOrdersTask;
import code.jobs.task.LogoutTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionSettingsPresenter_Factory implements Factory<SectionSettingsPresenter>
{
	private final Provider<LogoutTask> logoutTaskProvider;

	private final Provider<CreateBotsPhotoOrdersTask> createBotsPhotoOrdersTaskProvider;

	public SectionSettingsPresenter_Factory(Provider<LogoutTask> logoutTaskProvider, Provider<CreateBotsPhotoOrdersTask>
			createBotsPhotoOrdersTaskProvider)
	{
		this.logoutTaskProvider = logoutTaskProvider;
		this.createBotsPhotoOrdersTaskProvider = createBotsPhotoOrdersTaskProvider;
	}

	@Override
	public SectionSettingsPresenter get()
	{
		// The logout task is passed first, then the bots-photo-orders task, matching the presenter
		// constructor's parameter order.
		return new SectionSettingsPresenter(logoutTaskProvider.get(), createBotsPhotoOrdersTaskProvider.get());
	}

	public static SectionSettingsPresenter_Factory create(Provider<LogoutTask> logoutTaskProvider,
			Provider<CreateBotsPhotoOrdersTask> createBotsPhotoOrdersTaskProvider)
	{
		return new SectionSettingsPresenter_Factory(logoutTaskProvider, createBotsPhotoOrdersTaskProvider);
	}
}
