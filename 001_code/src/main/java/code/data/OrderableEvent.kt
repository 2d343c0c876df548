package code.data

/**
 * The result of an action on an order's object.
 */
interface OrderableEvent {
  val code: Int
  val errorCode: Int
}
