/*
 * Loads posts from the current owner's profile in one of two modes, picked by the nullable page
 * index. With an index it parses that single page and turns each post into a display item. With
 * null it walks every page, saves unseen posts to the repository and records the sync time.
 * savePosts runs the insert on the RxJava IO scheduler and only logs the result.
 */
package code.jobs.task

import android.annotation.SuppressLint
import code.data.adapters.order.post.PostItemInfo
import code.data.adapters.order.post.PostItemInfoEmpty
import code.data.adapters.order.post.PostItemInfoEmptyForbidden
import code.data.adapters.order.post.PostItemInfoForbidden
import code.data.database.fbPost.Post
import code.data.database.fbPost.PostRepository
import code.network.api.PagingResponse
import code.network.parser.Parser
import code.utils.Preferences
import code.utils.Tools
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

class GetPostsTask(
        mainThread: MainThread,
        executor: Executor,
        private val postRepository: PostRepository
) : JsoupTask<Int?, PagingResponse<IFlexible<*>>>(mainThread, executor) {

    override val tag = "${super.tag} - ${GetPostsTask::class.java.simpleName}"

    override fun doInBackground(params: Int?): PagingResponse<IFlexible<*>> {
        return if (params != null) loadPostPage(params) else loadAllPosts()
    }

    /**
     * Always returns an empty response at index 0, so the loaded posts reach callers only through
     * the repository. Paging ends when a page yields no unseen posts. An idle check before and
     * after each parse abandons the walk without setting the posts time.
     */
    private fun loadAllPosts(): PagingResponse<IFlexible<*>> {
        var counter = 1
        val postList = mutableListOf<Post>()
        try {
            while (true) {
                if (isIdle()) return PagingResponse(0, listOf())
                val posts = Parser.parsePosts(counter, Preferences.getCurrentUrlByOwnerId(), this)
                if (isIdle()) return PagingResponse(0, listOf())
                val uniqueItems = posts.filter { !postList.contains(it) }
                val isEmpty = uniqueItems.isEmpty()
                if (!isEmpty) {
                    postList.addAll(uniqueItems)
                    savePosts(uniqueItems)
                    counter++
                }
                if (isEmpty) break
            }
            Preferences.setPostsTime(System.currentTimeMillis())
        } catch (t: Throwable) {
            Tools.logCrash("GetPostsTask", "!!ERROR process($counter)", t)
        }
        return PagingResponse(0, listOf())
    }

    private fun loadPostPage(index: Int): PagingResponse<IFlexible<*>> {
        try {
            if (isIdle()) return PagingResponse(index, listOf())
            val posts = Parser.parsePosts(index, Preferences.getCurrentUrlByOwnerId(), this)
            // The item class is chosen by emptiness and type. A non-empty post of type 0 becomes
            // PostItemInfo, while an empty post of any other type, say 2, becomes
            // PostItemInfoEmptyForbidden.
            val postItems = posts.map {
                if (Parser.isEmptyPost(it)) {
                    when (it.type) {
                        0 -> PostItemInfoEmpty(it)
                        else -> PostItemInfoEmptyForbidden(it)
                    }
                } else {
                    when (it.type) {
                        0 -> PostItemInfo(it)
                        else ->  PostItemInfoForbidden(it)
                    }
                }
            }
            return PagingResponse(index, postItems)
        } catch (t: Throwable) {
            Tools.logCrash("GetPostsTask", "!!ERROR process($index)", t)
            return PagingResponse(index, listOf())
        }
    }

    @SuppressLint("CheckResult")
    private fun savePosts(posts: List<Post>) {
        postRepository.insertPosts(posts)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Tools.log(tag, "SUCCESS!!! savePostsToBase()")
                }, {
                    Tools.logE(tag, "!!ERROR savePostsToBase()", it)
                })
    }

}
