package code.utils.interfaces

/**
 * A screen that reports its opening to analytics.
 */
interface IAnalytics {
    fun trackScreen()
}
