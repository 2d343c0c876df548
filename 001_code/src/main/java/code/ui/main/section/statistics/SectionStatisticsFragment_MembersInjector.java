/*
 * Sets the statistics fragment's presenter field to the supplied presenter by direct assignment,
 * without validation.
 */
package code.ui.main.section.statistics;

public final class SectionStatisticsFragment_MembersInjector
{
    public static void injectPresenter(SectionStatisticsFragment instance, SectionStatisticsContract.Presenter presenter)
    {
        instance.presenter = presenter;
    }
}
