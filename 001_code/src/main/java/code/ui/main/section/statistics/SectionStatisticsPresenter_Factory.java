/*
 * Hands out one shared factory instance because the presenter needs no dependencies, while get
 * still builds a new SectionStatisticsPresenter on each call.
 */
package code.ui.main.section.statistics;

import dagger.internal.Factory;

public final class SectionStatisticsPresenter_Factory implements Factory<SectionStatisticsPresenter>
{
	private static final SectionStatisticsPresenter_Factory INSTANCE = new SectionStatisticsPresenter_Factory();

	@Override
	public SectionStatisticsPresenter get()
	{
		return new SectionStatisticsPresenter();
	}

	public static SectionStatisticsPresenter_Factory create()
	{
		return INSTANCE;
	}
}
