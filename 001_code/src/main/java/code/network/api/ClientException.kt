package code.network.api

/**
 * A failed call: either the backend's error answer, with its app code and HTTP status, or the
 * cause that made a call fail.
 */
class ClientException : Exception {

    var code: Int = 0
    var status: Int = 0

    constructor(message: String?, code: Int, status: Int) : super(message) {
        this.code = code
        this.status = status
    }

    constructor(cause: Throwable) : super(cause.message, cause)
}
