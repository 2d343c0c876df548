/*
 * Carries a like result's code, description, error code and error text; code defaults to 1.
 */
package code.data

data class LikeEvent(
  override var code: Int = 1,
  var description: String = "",
  override var errorCode: Int = 0,
  var errorText: String = "") : OrderableEvent
