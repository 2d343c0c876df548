/*
 * Injects the presenter by assigning it straight to the fragment's presenter field.
 */
package code.ui.main.section.statistics.item;

public final class StatisticFragment_MembersInjector
{
	public static void injectPresenter(StatisticFragment instance, StatisticContract.Presenter presenter)
	{
		instance.presenter = presenter;
	}
}
