/*
 * Downloads video listings through Parser, either as one page of list items or as every page
 * stored in the repository. doInBackground hands the optional page number to loadPage: a number
 * loads only that page, and null walks pages from 1 until a page brings nothing new. Both paths
 * give Parser getLoadDoc and getLoad, which build their requests through the inherited connection
 * wrapper. A failure in either path is logged and becomes an empty response instead of being
 * thrown.
 */
package code.jobs.task

import android.annotation.SuppressLint

import code.data.adapters.order.video.VideoItemInfo
import code.data.adapters.order.video.VideoItemInfoForbidden
import code.data.database.fbVideo.Video
import code.data.database.fbVideo.VideoRepository
import code.network.api.PagingResponse
import code.network.parser.Parser
import code.utils.Preferences
import code.utils.Tools

import eu.davidea.flexibleadapter.items.IFlexible

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executor

import org.jsoup.Connection
import org.jsoup.nodes.Document

@Suppress("MemberVisibilityCanPrivate")
class GetVideosTask(
        mainThread: MainThread,
        executor: Executor,
        private val repository: VideoRepository
) : JsoupTask<Int?, PagingResponse<IFlexible<*>>>(mainThread, executor) {
    override val tag: String = super.tag + " - " + GetVideosTask::class.java.simpleName

    override fun doInBackground(params: Int?): PagingResponse<IFlexible<*>> {
        return loadPage(params)
    }

    fun loadPage(page: Int?): PagingResponse<IFlexible<*>> {
        // For example, page 3 returns the items of page 3 only, while null runs the full load,
        // whose response carries no items.
        return page?.let { loadPageItems(it) } ?: loadAll()
    }

    /**
     * The result is always page 0 with no items, so callers get the videos only through the
     * repository. An idle check before or after any fetch abandons the loop without recording the
     * load time.
     */
    private fun loadAll(): PagingResponse<IFlexible<*>> {
        var page = 1
        val videos = mutableListOf<Video>()
        try {
            while (true) {
                if (isIdle()) return PagingResponse(0, listOf())
                val items = Parser.loadVideos(page, Preferences.getVideosSource(), this::getLoadDoc, this::getLoad)
                if (isIdle()) return PagingResponse(0, listOf())

                // Checking against every item collected so far, not just the last page, also ends
                // the loop when the source starts repeating earlier pages, for example page 5
                // returning page 4's items.
                val newItems = items.filter { !videos.contains(it) }

                if (newItems.isNotEmpty()) {
                    videos.addAll(newItems)
                    saveVideos(newItems)
                    page++
                } else {
                    Preferences.setVideosLoadedTime(System.currentTimeMillis())
                    break
                }
            }
        } catch (th: Throwable) {
            // Pages saved before the error stay saved, but the load time is not recorded.
            Tools.logCrash("GetVideosTask", "!!ERROR process($page, $Preferences.getUserId())", th)
        }
        return PagingResponse(0, listOf())
    }

    private fun loadPageItems(page: Int): PagingResponse<IFlexible<*>> {
        try {
            val items = Parser.loadVideos(page, Preferences.getVideosSource(), this::getLoadDoc, this::getLoad)

            // A type of 0 gives a normal item. Any other value gives a forbidden item.
            val newItems = items.map { element ->
                if (element.type == 0) {
                    VideoItemInfo(element)
                } else {
                    VideoItemInfoForbidden(element)
                }
            }

            // The response keeps the requested page number, including on the error path below,
            // where the item list is empty.
            return PagingResponse(page, newItems)
        } catch (throwable: Throwable) {
            Tools.logCrash("GetVideosTask", "!!ERROR process($page)", throwable)
        }
        return PagingResponse(page, listOf())
    }

    /**
     * jsRender only decides whether the stored user cookies are sent. Errors are logged under
     * Parser.TAG and rethrown, so Parser sees the failure.
     */
    private fun getLoadDoc(url: String, jsRender: Boolean): Document {
        try {
            return when {
                jsRender -> createConnection(url)
                        .addDefaultCookies()
                        .parseDocument()
                        .document
                else -> createConnection(url)
                        .parseDocument()
                        .document
            }
        } catch (throwable: Throwable) {
            Tools.logCrash(Parser.TAG, "!!ERROR getLoadDoc($url, $jsRender)", throwable)
            throw throwable
        }
    }

    /**
     * A non-null value switches the request to POST with those form fields. Null keeps the default
     * GET.
     */
    private fun getLoad(url: String, value: Map<String, String>?): Connection.Response {
        try {
            return createConnection(url)
                    .addDefaultCookies()
                    .apply {
                        if (value != null) usePost().addData(value)
                    }
                    .execute(false)
        } catch (throwable: Throwable) {
            Tools.logCrash(Parser.TAG, "!!ERROR getLoad($url, $value)", throwable)
            throw throwable
        }
    }

    /**
     * The insert runs on the io scheduler and is not awaited, so loadAll goes on to the next page
     * while earlier saves may still be running. The outcome is only logged.
     */
    @SuppressLint("CheckResult")
    private fun saveVideos(items: List<Video>) {
        repository.insertVideos(items)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { Tools.log(tag, "SUCCESS!!! saveVideosToBase()") },
                        { throwable -> Tools.logE(tag, "!!ERROR saveVideosToBase()", throwable) }
                )
    }
}
