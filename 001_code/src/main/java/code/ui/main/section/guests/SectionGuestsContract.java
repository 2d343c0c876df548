/*
 * Declares empty view and presenter contracts for the guests section, adding nothing to the base
 * contract.
 */
package code.ui.main.section.guests;

import code.ui.base.BaseContract;

public final class SectionGuestsContract {

    public interface View extends BaseContract.View {
    }

    public interface Presenter extends BaseContract.Presenter<View> {
    }
}
