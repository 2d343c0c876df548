/*
 * Shows the video statistics screen with two action buttons. Self-analysis opens the analysis
 * screen for video. Friend analysis launches friend selection for a result, which comes back
 * through onActivityResult matched by the SELECT_FRIEND request code that
 * SelectFriendActivity.open uses.
 */
package code.ui.main.section.statistics.item

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import code.data.adapters.analys.AnalysisTarget
import code.ui.analysis.AnalysisActivity
import code.ui.selectfriend.SelectFriendActivity
import code.utils.Tools
import code.utils.consts.ActivityRequestCode
import shag.vmore.R

class VideoStatisticFragment : StatisticFragment() {
    @Suppress("PrivatePropertyName")
    private val TAG = VideoStatisticFragment::class.java.simpleName

    override val logTag: String get() = TAG

    override val layoutId: Int get() = R.layout.fragment_statatistic_with_buttons

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tvBtnSelfAnalysis).setText(R.string.text_self_analysis_video)
        view.findViewById<TextView>(R.id.tvBtnFriendAnalysis).setText(R.string.text_friend_analysis_video)
        // The fragment itself is passed as the launcher object, and AnalysisTarget.VIDEO picks
        // what is analysed, where WallStatisticFragment passes POST.
        view.findViewById<RelativeLayout>(R.id.btnSelfAnalysis).setOnClickListener { AnalysisActivity.open(this, target = AnalysisTarget.VIDEO) }
        view.findViewById<RelativeLayout>(R.id.btnFriendAnalysis).setOnClickListener { SelectFriendActivity.open(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the friend-selection request that carries an Intent is handled.
        // Cancelled results and other request codes do nothing beyond the superclass call.
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == ActivityRequestCode.SELECT_FRIEND.code) && (data != null)) {
                Tools.showToast("Not Implemented!")
            }
        }
    }
}
