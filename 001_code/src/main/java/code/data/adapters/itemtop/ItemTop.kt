/*
 * Holds one top-list row: an optional icon resource, its text, and a count, where -1 hides the
 * count.
 */
package code.data.adapters.itemtop

data class ItemTop(
        val icon: Int? = null,
        val text: String = "",
        var count: Int = -1) {
}
