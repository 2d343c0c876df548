/*
 * Declares empty view and presenter interfaces for the statistics section, adding nothing beyond
 * BaseContract.
 */
package code.ui.main.section.statistics;

import code.ui.base.BaseContract;

public final class SectionStatisticsContract
{
    public interface View extends BaseContract.View
    {
    }

    public interface Presenter extends BaseContract.Presenter<View>
    {
    }
}
