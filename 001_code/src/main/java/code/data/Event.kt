package code.data

/**
 * The result of a follow request: result 0 is done, otherwise status tells why not.
 */
data class Event(
  var result: Int = 0,
  var description: String = "",
  var status: Int = 0,
  var errorText: String = "")
