/*
 * Spaces grid items so that adjacent columns are separated by space pixels and each row after the
 * first gets space on top, with no outer margins on the grid's edges.
 */
package code.utils

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ItemDecorationMDivider(private var space: Int, private var spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {


        // Example: width 1000, space 20 and spanCount 3 give calculatedSize 320 and offset 13.
        // Position 0 gets left 0 and right 13. Position 1 takes the %==1 branch with (1+2)%3==0
        // and gets 7 on each side. Position 2 gets left 13 and right 0. Both gaps therefore come
        // to 20.
        val calculatedSize = (parent.width - space * (spanCount - 1)) / spanCount
        val offset = parent.width / spanCount - calculatedSize

        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

        if (position < spanCount) { // top edge
            outRect.top = 0
        } else {
            outRect.top = space
        }

        if (position % spanCount == 0) {// left edge
            outRect.left = 0
            outRect.right = offset
        } else if ((position + 1) % spanCount == 0) {//right edge
            outRect.right = 0
            outRect.left = offset
        } else if (position % spanCount == 1) {
            outRect.left = space - offset
            if ((position + 2) % spanCount == 0) {
                outRect.right = space - offset
            } else {
                outRect.right = space / 2
            }
        } else {
            if ((position + 2) % spanCount == 0) {
                outRect.left = space / 2
                outRect.right = space - offset
            } else {
                outRect.left = space / 2
                outRect.right = space / 2
            }
        }
        outRect.bottom = 0 // item bottom
    }

}
