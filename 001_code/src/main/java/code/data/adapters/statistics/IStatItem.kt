/*
 * Describes a statistics row as an icon, title and count, plus a From enum keyed by integer codes.
 */
package code.data.adapters.statistics

interface IStatItem {
    val icon : IImageSource?
    val title: CharSequence?
    val count: Int?

    enum class From(val code:Int)
    {
        WALL(0),
        PHOTOS(1),
        VIDEOS(2);
        companion object {
            /**
             * Any code besides 0, 1 or 2 throws RuntimeException.
             */
            fun fromCode(code: Int) =
                    values().firstOrNull() { it.code == code }
                            ?: throw RuntimeException("wrong int " + code + " for From.Request")
        }
    }

}
