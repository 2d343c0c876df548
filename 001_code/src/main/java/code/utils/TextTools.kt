/*
 * Text helpers: trimming a TextView's text, formatting dates with a shared formatter, and
 * substituting a name placeholder.
 */
package code.utils

import android.widget.TextView
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TextTools {
    private val TAG = TextTools::class.java.simpleName

    private val dateTimeFormat = SimpleDateFormat("dd.MM.yyyy \u0432 HH:mm", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    /**
     * Strips leading and then trailing characters at or below the space character. For example, "
     * ab " gives st 2 and l 3, hence "ab". An empty or all-space text yields an empty string.
     */
    fun trimText(tv: TextView): String {
        val s = tv.text.toString()
        var st = 0
        var i = 0
        var l = s.length - 1
        var isAlreadyStartChar = false

        while (i <= l) {

            val isCurrentSpace = s[if (isAlreadyStartChar) l else i] <= ' '

            if (!isAlreadyStartChar) {
                if (isCurrentSpace)
                    st++
                else
                    isAlreadyStartChar = true
                i++
            } else {
                if (isCurrentSpace)
                    l--
                else
                    break
            }
        }
        return s.subSequence(st, l + 1).toString()
    }

    /**
     * Returns null for a null date rather than an empty string.
     */
    fun formatDateTime(date: Date?): String? {
        if (date == null) return null
        return dateTimeFormat.format(date)
    }

    /**
     * A non-empty name replaces every <name>. Otherwise only the ", <name>" form is removed, so
     * "Hi, <name>!" becomes "Hi!" while a bare <name> stays.
     */
    @Throws(IOException::class)
    fun replaceName(name: String?, text: String): String {
        var textResult = text
        if (!name.isNullOrEmpty())
            textResult = text.replace("<name>", "$name")
        else
            if (textResult.contains("<name>")) textResult = textResult.replace(", <name>", "")
        return textResult
    }
}

/**
 * True when the field holds nothing but spaces (AuthView's check of the login form).
 */
fun TextView.isBlank(): Boolean = TextTools.trimText(this).isEmpty()
