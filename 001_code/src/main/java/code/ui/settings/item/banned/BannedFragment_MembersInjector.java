/*
 * Injects the presenter by direct assignment to the banned fragment's field.
 */
package code.ui.settings.item.banned;

public final class BannedFragment_MembersInjector
{
	public static void injectPresenter(BannedFragment instance, BannedContract.Presenter presenter)
	{
		instance.presenter = presenter;
	}
}
