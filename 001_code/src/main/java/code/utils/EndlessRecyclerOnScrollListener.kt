package code.utils

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

abstract class EndlessRecyclerOnScrollListener(
        private val mLinearLayoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    val TAG = EndlessRecyclerOnScrollListener::class.java.simpleName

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

    /**
     * Asks for the next page once the last visible item is within visibleThreshold of the end.
     * Example: total 40, visible 10, first 25 gives 30 <= 30, so it loads.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleItemCount = recyclerView.childCount
        totalItemCount = mLinearLayoutManager.itemCount
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()

        // loading starts true, so nothing is requested until the first data arrives. Any growth in
        // totalItemCount counts as the previous request finishing.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }

        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            currentPage++
            onLoadMore(currentPage)
            loading = true
        }
    }
    /**
     * With previousTotal back at 0, any non-empty list is taken as the first load and page
     * counting restarts at 1.
     */
    fun reset(){
        currentPage = 1
        loading = true
        previousTotal = 0
        firstVisibleItem = 0
        visibleItemCount = 0
        totalItemCount = 0
    }
    abstract fun onLoadMore(page: Int)
}
