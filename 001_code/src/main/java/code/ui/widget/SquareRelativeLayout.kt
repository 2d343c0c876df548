/*
 * Makes a relative layout square by reusing the width spec as the height spec, so height follows
 * width.
 */
package code.ui.widget

import android.content.Context
import android.util.AttributeSet

class SquareRelativeLayout(context: Context, attrs: AttributeSet) : BaseRelativeLayout(context, attrs) {
    override fun initViews() {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
