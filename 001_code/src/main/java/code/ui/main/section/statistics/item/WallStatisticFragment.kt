/*
 * Shows wall statistics with the share variant of the layout. Its three buttons trigger the
 * inherited loadData and postImage actions and open the analysis screen targeted at posts. Unlike
 * the video screen, it has no friend button and no result handling.
 */
package code.ui.main.section.statistics.item

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import code.data.adapters.analys.AnalysisTarget
import code.ui.analysis.AnalysisActivity
import shag.vmore.R

class WallStatisticFragment : StatisticFragment() {
    @Suppress("PrivatePropertyName")
    private val TAG = WallStatisticFragment::class.java.simpleName

    override val logTag: String get() = TAG

    override val layoutId: Int get() = R.layout.fragment_statatistic_with_share

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        view.findViewById<RelativeLayout>(R.id.btnDurationInFb).setOnClickListener {
            loadData()
        }
        view.findViewById<RelativeLayout>(R.id.btnShareAnalysis).setOnClickListener { postImage() }
        view.findViewById<RelativeLayout>(R.id.btnSelfAnalysis).setOnClickListener { AnalysisActivity.open(this, target = AnalysisTarget.POST) }
    }
}
