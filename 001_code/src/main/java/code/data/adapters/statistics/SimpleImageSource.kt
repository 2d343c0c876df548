/*
 * Returns the resource id and url given at construction, and the default id of 0 makes
 * StatisticItemView load the url.
 */
package code.data.adapters.statistics

import java.io.File

class SimpleImageSource(private val resourceId: Int? = 0 , private val url: String? = "" , private val file: File? = null) : IImageSource
{
    override fun getImageId(): Int? = resourceId

    override fun getUrl(): String? = url

}
