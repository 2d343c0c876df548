package code.utils

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

abstract class FiniteRecyclerOnScrollListener(
        private val mLinearLayoutManager: LinearLayoutManager,
        private val pageSize:Int
) : RecyclerView.OnScrollListener() {

    val TAG = FiniteRecyclerOnScrollListener::class.java.simpleName

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private val visibleThreshold = 5
    // The current offset index of data you have loaded
    private var currentPage = 1
    // The total number of items in the dataset after the last load
    private var previousTotal = 0
    // True if we are still waiting for the last set of data to load.
    private var loading = true

    private var firstVisibleItem = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0

    private var endReached:Boolean = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleItemCount = recyclerView.childCount
        totalItemCount = mLinearLayoutManager.itemCount
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()

        // Growth is accepted only if it is exactly one full page. Example: with pageSize 20, going
        // from 20 to 35 items adds 15, which sets endReached.
        if (loading) {
            if (totalItemCount > previousTotal) {
                if (pageSize == totalItemCount - previousTotal || totalItemCount - previousTotal == 0) {
                    loading = false
                    previousTotal = totalItemCount
                } else {
                    // loading stays true and previousTotal is left unchanged, so no more pages are
                    // requested until reset.
                    endReached = true
                }
            }
        }

        if (!endReached && !loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            currentPage++
            onLoadMore(currentPage)
            loading = true
        }
    }
    /**
     * Clears endReached and waits for the first data again, so paging can start over, for example
     * after a refresh.
     */
    fun reset(){
        previousTotal = 0
        loading = true
        currentPage = 1

        firstVisibleItem = 0
        visibleItemCount = 0
        totalItemCount = 0

        endReached = false
    }
    abstract fun onLoadMore(page: Int)
}
