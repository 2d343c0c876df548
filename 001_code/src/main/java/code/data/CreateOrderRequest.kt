package code.data

/**
 * An order that the user asked for: what for, and how many.
 */
data class CreateOrderRequest(val orderable: Orderable, val amount: Int)
