/*
 * Declares the statistics item screen's view and presenter. The view shows or hides progress, the
 * empty state, statistic items, a total and a find-statistics control for an IStatItem.From
 * source. The presenter starts, refreshes (optionally forced) and makes a post from a bitmap with
 * text.
 */
package code.ui.main.section.statistics.item;

import android.graphics.Bitmap;

import code.data.adapters.statistics.IStatItem;
import code.data.adapters.statistics.StatisticItemInfo;
import code.ui.base.BaseContract;

import java.util.List;

public final class StatisticContract
{
	public interface View extends BaseContract.View
	{
		void hideProgress();

		void showEmptyState();

		void hideEmptyState();

		void showStatisticItems(List<StatisticItemInfo> list);

		IStatItem.From getFrom();

		void showFindStatistics(IStatItem.From from);

		void showTotal(long sum);

		void hideSbFindStatistics(IStatItem.From from, boolean animate);

		// Default-argument helper for hideSbFindStatistics: from defaults to null, animate to true
		final class DefaultImpls
		{
			public static void hideSbFindStatistics$default(View view, IStatItem.From from, boolean animate, int mask, Object handler)
			{
				// A non-null handler is rejected before any view call, so the view is left
				// untouched.
				if (handler != null)
				{
					throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hideSbFindStatistics");
				}
				// Bit 1 of mask drops from and bit 2 drops animate, so mask 3 calls
				// hideSbFindStatistics(null, true) whatever was passed, and mask 0 forwards both
				// arguments unchanged.
				view.hideSbFindStatistics((mask & 1) != 0 ? null : from, (mask & 2) != 0 ? true : animate);
			}
		}
	}

	public interface Presenter extends BaseContract.Presenter<View>
	{
		void start();

		void makeStatisticPost(Bitmap bitmap, String text);

		void refresh(boolean force);
	}
}
