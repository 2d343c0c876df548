/*
 * Holds the application context and its Resources in a companion, so code without a context can
 * read strings and resources. Constructing Res once stores them. requireContext fails with a
 * null-pointer exception until that has happened.
 */
package code.utils

import android.content.Context
import android.content.res.Resources

class Res(context: Context) {

    companion object instance {
        var context: Context? = null
            private set
        var resources: Resources? = null

        fun requireContext(): Context {
            return context!!
        }

        fun requireResources(): Resources {
            if (Res.resources == null) Res.resources = requireContext().resources
            return Res.resources!!
        }

        fun getString(id: Int): String {
            return requireResources().getString(id)
        }
        fun getFormattedString(resId: Int, vararg args: Any?): String {
            return requireResources().getString(resId, *args)
        }

        /**
         * Uses the system display density and truncates; for example, 3 dp at density 2.625 gives
         * 7.
         */
        fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }
    }

    init {
        Res.context = context.applicationContext
        Res.resources = context.applicationContext.resources
    }

}
