/*
 * Receives the likes balance response and stores its likes count in preferences. A response
 * without data is ignored.
 */
package code.ui.main.section.likes

import code.data.Balance
import code.network.api.ApiResponse
import code.utils.Preferences
import io.reactivex.functions.Consumer

object LoadBalanceConsumer : Consumer<ApiResponse<Balance>> {

    override fun accept(t: ApiResponse<Balance>) {
        storeBalance(t)
    }

    private fun storeBalance(response: ApiResponse<Balance>) {
        response.data?.let {
            Preferences.setCoinsForLikes(it.likes)
        }
    }
}
