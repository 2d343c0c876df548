package code.jobs.task

import android.graphics.Bitmap
import code.utils.Tools
import java.util.concurrent.Executor

/**
 * Posts an image with its text on the account's own wall (top fans, statistics, duration in Facebook).
 * True when the post shows on the wall; false when it failed.
 */
class MakeStatisticPostTask(
        mainThread: MainThread,
        executor: Executor
) : JsoupTask<Pair<Bitmap, String>, Boolean>(mainThread, executor) {

    override val tag = "${super.tag} - ${MakeStatisticPostTask::class.java.simpleName}"

    override fun doInBackground(params: Pair<Bitmap, String>): Boolean {
        Tools.log(tag, "process(${params.second})")
        return makePostWithImage(tag, params.first, params.second, this) == true
    }
}
