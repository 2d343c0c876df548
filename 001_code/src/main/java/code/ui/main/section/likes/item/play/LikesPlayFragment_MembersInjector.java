/*
 * Assigns the supplied presenter straight to the fragment's presenter field, with no checks.
 */
package code.ui.main.section.likes.item.play;

public final class LikesPlayFragment_MembersInjector
{
	public static void injectPresenter(LikesPlayFragment instance, LikesPlayContract.Presenter presenter)
	{
		instance.presenter = presenter;
	}
}
