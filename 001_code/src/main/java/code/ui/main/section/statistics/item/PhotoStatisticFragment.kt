/*
 * Photo page of the statistics section, using a layout with two buttons. The self-analysis button
 * opens the analysis screen targeted at photos, and the friend button opens friend selection. Both
 * click handlers are set in onViewRestored after the parent's setup, and the friend choice comes
 * back through onActivityResult.
 */
package code.ui.main.section.statistics.item

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import code.data.adapters.analys.AnalysisTarget
import code.ui.analysis.AnalysisActivity
import code.ui.selectfriend.SelectFriendActivity
import code.utils.Tools
import code.utils.consts.ActivityRequestCode
import kotlinx.android.synthetic.main.fragment_statatistic_with_buttons.*
import shag.vmore.R

class PhotoStatisticFragment : StatisticFragment() {

    override val logTag = PhotoStatisticFragment::class.java.simpleName
    override val layoutId: Int
        get() = R.layout.fragment_statatistic_with_buttons

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        tvBtnSelfAnalysis.setText(R.string.text_self_analysis_photo)
        tvBtnFriendAnalysis.setText(R.string.text_friend_analysis_photo)

        btnSelfAnalysis.setOnClickListener {
            AnalysisActivity.open(this@PhotoStatisticFragment, target = AnalysisTarget.PHOTO)
        }
        btnFriendAnalysis.setOnClickListener {
            SelectFriendActivity.open(this@PhotoStatisticFragment)
        }
    }

    /**
     * The parent handles the result first. Here, only a successful result with the SELECT_FRIEND
     * request code and a non-null Intent shows a toast; cancelled results and other request codes
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ActivityRequestCode.SELECT_FRIEND.code -> {
                    if (data != null) {
                        Tools.showToast("Not Implemented!")

                    }

                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
