package code.utils.interfaces

/**
 * A fragment that may handle the back button itself; true means the press was consumed.
 */
interface IBackPressedCallback {
    fun onBackPressed(): Boolean
}
