/*
 * Pairs the presenter and view of the analysis screen, both built on BaseContract. The
 * DefaultImpls helpers fill in default arguments chosen by bits of a mask and throw
 * UnsupportedOperationException whenever a non-null marker object is passed instead.
 */
package code.ui.analysis;

import code.data.adapters.analys.AnalysisTarget;
import code.ui.base.BaseContract;

public final class AnalysisContract {
    public interface Presenter extends BaseContract.Presenter<View> {
        void loadContent(boolean clear);

        final class DefaultImpls {
            public static void loadContent(Presenter presenter, boolean clear, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadContent");
                } else {

                    // For example, mask 1 with clear false still calls loadContent(true).
                    presenter.loadContent((mask & 1) != 0 ? true : clear);
                }
            }
        }
    }

    public interface View extends BaseContract.View {
        AnalysisTarget getAnalysisTarget();

        String getAnalysisTitle();

        void showSbAnalysis(AnalysisTarget target);

        void hideSbAnalysis(AnalysisTarget target, boolean animated);
        

        final class DefaultImpls {
            public static void hideSbAnalysis(View view, AnalysisTarget target, boolean animated, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hideSbAnalysis");
                } else {

                    // Bit 1 of the mask replaces target with null and bit 2 forces animated to
                    // true; for example mask 3 calls hideSbAnalysis(null, true), while mask 0
                    // passes both arguments through unchanged.
                    view.hideSbAnalysis((mask & 1) != 0 ? (AnalysisTarget)null : target, (mask & 2) != 0 ? true : animated);
                }
            }
        }
    }
}
