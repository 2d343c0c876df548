/*
 * Builds SelectFriendPresenter with its no-argument constructor, then field-injects a
 * ViewModelProvider.Factory through SelectFriendPresenter_MembersInjector.
 */
package code.ui.selectfriend;

import android.arch.lifecycle.ViewModelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectFriendPresenter_Factory implements Factory<SelectFriendPresenter>
{
	private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

	public SelectFriendPresenter_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider)
	{
		this.viewModelFactoryProvider = viewModelFactoryProvider;
	}

	@Override
	public SelectFriendPresenter get()
	{
		SelectFriendPresenter result = new SelectFriendPresenter();
		// Injection follows construction, so the presenter's constructor runs before
		// viewModelFactory is assigned; a fresh provider value is fetched for every presenter.
		SelectFriendPresenter_MembersInjector.injectViewModelFactory(result, viewModelFactoryProvider.get());
		return result;
	}

	public static SelectFriendPresenter_Factory create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider)
	{
		return new SelectFriendPresenter_Factory(viewModelFactoryProvider);
	}
}
