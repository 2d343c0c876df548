/*
 * Holds one page of results: its page number and the items on it.
 */
package code.network.api

data class PagingResponse<T>(
    val page: Int,
    val list: List<T>
)
