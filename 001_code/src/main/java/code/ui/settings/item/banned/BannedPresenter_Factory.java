/*
 * Creates a BannedPresenter from a BanedUserRepository provider, resolving the provider on each
 * get so the presenter receives whatever instance it returns at that time; create just wraps the
 * provider.
 */
package code.ui.settings.item.banned;

import code.data.database.baned.BanedUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BannedPresenter_Factory implements Factory<BannedPresenter>
{
	private final Provider<BanedUserRepository> banedUserRepositoryProvider;

	public BannedPresenter_Factory(Provider<BanedUserRepository> banedUserRepositoryProvider)
	{
		this.banedUserRepositoryProvider = banedUserRepositoryProvider;
	}

	@Override
	public BannedPresenter get()
	{
		return new BannedPresenter(banedUserRepositoryProvider.get());
	}

	public static BannedPresenter_Factory create(Provider<BanedUserRepository> banedUserRepositoryProvider)
	{
		return new BannedPresenter_Factory(banedUserRepositoryProvider);
	}
}
