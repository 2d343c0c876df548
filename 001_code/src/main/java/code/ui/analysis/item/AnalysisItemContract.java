/*
 * Declares the analysis item screen: its presenter adds nothing to BaseContract, while the view
 * supplies the analysis, its id and its target and displays a list of popularity items.
 */
package code.ui.analysis.item;

import code.data.adapters.analys.Analysis;
import code.data.adapters.analys.AnalysisTarget;
import code.data.adapters.analys.PopularityItemInfo;
import code.ui.base.BaseContract;

import java.util.ArrayList;

public final class AnalysisItemContract {
    public interface Presenter extends BaseContract.Presenter<View> {
    }

    public interface View extends BaseContract.View {
        Analysis getAnalysis();

        long getAnalysisId();

        AnalysisTarget getAnalysisTarget();

        void showPopularityItems(ArrayList<PopularityItemInfo> popularity2);
    }
}
