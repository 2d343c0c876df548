/*
 * Sets the presenter's viewModelFactory field by plain assignment; SelectFriendPresenter_Factory
 * calls it right after constructing the presenter.
 */
package code.ui.selectfriend;

import android.arch.lifecycle.ViewModelProvider;

public final class SelectFriendPresenter_MembersInjector
{
	public static void injectViewModelFactory(SelectFriendPresenter instance, ViewModelProvider.Factory viewModelFactory)
	{
		instance.viewModelFactory = viewModelFactory;
	}
}
