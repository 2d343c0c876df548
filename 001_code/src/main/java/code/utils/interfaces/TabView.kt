package code.utils.interfaces

/**
 * A page of a section's pager, told when it is shown.
 */
interface TabView {
    fun onShow()
}
