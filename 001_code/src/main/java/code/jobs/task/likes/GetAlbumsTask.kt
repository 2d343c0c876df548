package code.jobs.task.likes

import code.data.AlbumData
import code.jobs.task.JsoupTask
import code.jobs.task.MainThread
import code.network.parser.Parser
import code.utils.Res
import shag.vmore.R
import java.util.concurrent.Executor

/**
 * The account's photo albums, for the album choice of the likes content screen. The parameter is not read.
 */
class GetAlbumsTask(mainThread: MainThread, executor: Executor) : JsoupTask<Int, List<AlbumData>>(mainThread, executor) {

    override val tag = "${super.tag} - ${GetAlbumsTask::class.java.simpleName}"

    override fun doInBackground(params: Int): List<AlbumData> =
            Parser.instance.getAlbums(this) ?: throw Throwable(Res.getString(R.string.default_connection_error))
}
