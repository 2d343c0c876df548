package dex

/**
 * An action handed to a dialog and run when it is left by back or cancel (InputDialog).
 */
interface ToDoInterface {
    fun todo()
}
