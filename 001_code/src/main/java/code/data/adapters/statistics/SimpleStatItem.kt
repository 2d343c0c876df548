/*
 * Holds a fixed count plus a title and icon that are set later through chainable setters.
 */
package code.data.adapters.statistics

class SimpleStatItem(private val id: Stat , private val countValue: Int) : IStatItem {
    override val title: String
        get() = titleString
    override val count: Int?
        get() = countValue
    override val icon: IImageSource?
        get() = iconValue

    /**
     * Until setIcon is called the icon stays null, which StatisticItemView shows as the bg_fb_btn
     * drawable.
     */
    private var iconValue : IImageSource? = null
    private var titleString: String = ""

    fun setTitle(title: String): SimpleStatItem {
        this.titleString = title
        return this
    }

    fun setIcon(icon: IImageSource): SimpleStatItem {
        this.iconValue = icon
        return this
    }

}
