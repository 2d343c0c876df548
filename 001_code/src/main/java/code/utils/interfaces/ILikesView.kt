package code.utils.interfaces

/**
 * The likes or followers section as its pages see it: the balance and the tabs.
 */
interface ILikesView {
    fun showBalance(coins: Double?)

    fun requestBalance()

    fun selectTab(position: Int)
}
