/*
 * Holds a section's label, its type and a checked flag. Only the flag can change after
 * construction, through setChecked.
 */
package code.data.adapters.itemsection

data class ItemSection(
        private val text: String = "",
        private val type: Int = 0,
        private var checked: Boolean = false
) {

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun getText(): String {
        return this.text
    }

    fun getType(): Int {
        return this.type
    }

    fun isChecked(): Boolean {
        return this.checked
    }
}
