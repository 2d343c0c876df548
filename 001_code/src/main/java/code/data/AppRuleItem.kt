package code.data

/**
 * One "key:value" rule of a house ad.
 */
data class AppRuleItem(val key: String, val kind: Int) {

  companion object {
    const val KIND_NONE = 0
  }
}
