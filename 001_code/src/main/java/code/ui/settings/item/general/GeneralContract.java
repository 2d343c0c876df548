/*
 * Pairs the general settings view, which shows an int title and a list of adapter items, with a
 * presenter that adds nothing beyond the base contract.
 */
package code.ui.settings.item.general;

import code.ui.base.BaseContract;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public final class GeneralContract {

    public interface View extends BaseContract.View {
        void showTitle(int title);
        void showItems(List<? extends IFlexible<?>> items);
    }

    public interface Presenter extends BaseContract.Presenter<View> {
    }

}
