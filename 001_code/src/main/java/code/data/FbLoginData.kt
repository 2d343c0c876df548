package code.data

/**
 * The Facebook profile a page shows as logged in.
 */
data class FbLoginData(
  var userId: String = "",
  var name: String = "",
  var avatar: String = "")
