/*
 * Assigns the supplied presenter directly to the select-friend activity's presenter field.
 */
package code.ui.selectfriend;

public final class SelectFriendActivity_MembersInjector
{
	public static void injectPresenter(SelectFriendActivity instance, SelectFriendContract.Presenter presenter)
	{
		instance.presenter = presenter;
	}
}
