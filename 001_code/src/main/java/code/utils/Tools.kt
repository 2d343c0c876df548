package code.utils

import android.util.Log

class Tools {

    companion object {

        fun logCrash(tag: String, message: String, throwable: Throwable?) {
            Log.e(tag, message, throwable)
        }
    }
}
