/*
 * Declares the banned-users view, which shows a count and a list of flexible adapter items, and a
 * presenter that starts and unbans a user by id and list position.
 */
package code.ui.settings.item.banned;

import code.ui.base.BaseContract;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public final class BannedContract
{
	public interface View extends BaseContract.View
	{
		void showBannedCount(int amount);

		void showItems(List<? extends IFlexible<?>> items);
	}

	public interface Presenter extends BaseContract.Presenter<View>
	{
		void start();

		void unbanUser(long userId, int position);
	}
}
