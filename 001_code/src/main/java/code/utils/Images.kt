/*
 * Glide helpers that load an image from a path or resource into an ImageView or a custom target,
 * plus drawable and view-to-bitmap utilities. The loaders differ in whether they decode as a
 * Bitmap, which options they apply and whether a listener is attached. loadCircleAvatar builds its
 * own options and goes through loadImageIntoTarget to round the result.
 */
package code.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import shag.vmore.R

/**
 * Avatar-style load: crops to fill, shows the avatar drawable while loading and on failure, and
 * passes load events to the listener.
 */
fun loadImage(context: Context, path: String?, view: ImageView, listener: RequestListener<Drawable>) {

    val request = RequestOptions()
            .centerCrop()
            .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_avatar))
            .error(ContextCompat.getDrawable(context, R.drawable.ic_avatar))
            .priority(Priority.HIGH)

    Glide.with(context)
            .load(path)
            .apply(request)
            .listener(listener)
            .into(view)
}

fun loadImageIntoTarget(context: Context, path: String?, target: BitmapImageViewTarget, requestOption:RequestOptions) {
    Glide.with(context)
            .asBitmap()
            .load(path)
            .apply(requestOption)
            .into(target)
}

fun loadImageWithOptions(context: Context, path: String?, view: ImageView, requestOption:RequestOptions) {
    Glide.with(context)
            .asBitmap()
            .load(path)
            .apply(requestOption)
            .into(view)
}

fun loadResourceImage(context: Context, resId: Int?, view: ImageView, requestOption:RequestOptions) {
    Glide.with(context)
            .asBitmap()
            .load(resId)
            .apply(requestOption)
            .into(view)
}

/**
 * Applies no options at all, so there is no crop, placeholder or error drawable.
 */
fun loadImageSimple(context: Context, path: String?, view: ImageView) {
    Glide.with(context)
            .load(path)
            .into(view)
}

fun loadCircleAvatar(context: Context, view: ImageView, path: String?) {
    val request = RequestOptions()
            .centerCrop()
            .placeholder(ContextCompat.getDrawable(context, R.drawable.default_circle_avatar_navigation_drawer))
            .error(ContextCompat.getDrawable(context, R.drawable.default_circle_avatar_navigation_drawer))
            .priority(Priority.HIGH)
    // The target replaces the default bitmap display with a circular RoundedBitmapDrawable built
    // from the decoded bitmap.
    loadImageIntoTarget(context,path,object : BitmapImageViewTarget(view) {
        override fun setResource(resource: Bitmap?) {
            val drawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
            drawable.isCircular = true
            view.setImageDrawable(drawable)
        }
    },request)
}

/**
 * Below Lollipop, vector resources go through VectorDrawableCompat. From Lollipop on, the themed
 * Resources.getDrawable call is used. The result may be null on the older path.
 */
fun getDrawableCompat(resId: Int, context: Context): Drawable? {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        VectorDrawableCompat.create(context.resources, resId, context.theme)
    else
        context.resources.getDrawable(resId, context.theme)
}

/**
 * Renders the view into a new ARGB_8888 bitmap. A height of 0 means the view's own height. Any
 * other value both sizes the bitmap and lays the view out again to that height from its top before
 * drawing; for example, top 100 and height 400 gives bottom 500. Any error, such as a zero width
 * before layout, is logged and returns null.
 */
fun captureViewBitmap(v: View, height: Int): Bitmap? {
    try {
        Tools.log("Images", "width=${v.width}; height=${v.layoutParams.height}; top=${v.top}; bottom=${v.bottom}")
        val b: Bitmap
        if (height == 0) {
            b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        } else {
            b = Bitmap.createBitmap(v.width, height, Bitmap.Config.ARGB_8888)
        }

        val c = Canvas(b)
        if (height == 0) {
            v.layout(v.left, v.top, v.right, v.bottom)
        } else {
            v.layout(v.left, v.top, v.right, v.top + height)
        }
        v.draw(c)
        return b
    } catch (error: Throwable) {
        Tools.logCrash("Images", "ERROR!!! loadBitmapFromView()", error)
    }
    return null
}
