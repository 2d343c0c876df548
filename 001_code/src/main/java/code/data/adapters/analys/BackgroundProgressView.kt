/*
 * Draws a filled rectangle from the left edge across a fraction of the view's width, over a
 * drawable background, as a horizontal progress bar. applyAttributes creates the paint and
 * rectangle and reads the fill colour from the styled attributes. setColor and setProgress change
 * these values and redraw. onDraw needs applyAttributes to have run first.
 */
package code.data.adapters.analys

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import code.R
import code.ui.widget.AttributedView
import code.utils.Tools

class BackgroundProgressView(context: Context, attrs: AttributeSet?): AttributedView(context, attrs) {

    private var paint: Paint? = null
    private var rect: Rect? = null

    /**
     * Fraction of the width to fill. 0.5 is half, and values are not clamped.
     */
    private var progress: Float = 0.5f

    override fun getStyleableResource(): IntArray {
        return R.styleable.BackgroundProgressView
    }

    override fun applyAttributes(attrs: TypedArray) {
        try {
            this.rect = Rect()
            this.paint = Paint()
            this.paint?.style = Paint.Style.FILL
            this.paint?.color = attrs.getColor(2, Color.RED)

            background = ContextCompat.getDrawable(context, shag.vmore.R.drawable.bg_progress)
        } catch (e: Throwable) {
            Tools.logCrash("BackgroundProgressView", "ERROR!!! onTypedArrayReady()", e)
        }
    }

    fun setColor(color: Int) {
        paint?.color = color

        invalidate()
    }

    fun setProgress(progress: Float) {
        this.progress = progress

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // For example, a width of 200 and a progress of 0.25 give a right edge of 50.
        val right = (measuredWidth * progress).toInt()
        val bottom = measuredHeight

        rect?.set(0, 0, right, bottom)
        canvas.drawRect(rect!!, paint!!)
    }

}
