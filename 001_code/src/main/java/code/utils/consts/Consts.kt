@file:JvmName("Consts")
package code.utils.consts

// The values of ConstsKt and GuestTypeKt as the Kotlin callers import them.
val isDebug: Boolean get() = ConstsKt.isDebug()
val isTesting: Boolean get() = ConstsKt.isTesting()
val retryDelay: Long get() = ConstsKt.getRetryDelay()
val cacheDuration: Long get() = ConstsKt.getCacheDuration()

fun getIdThreshold(): Long = ConstsKt.getIdThreshold()
fun getTypeMap(): Map<String, Int> = GuestTypeKt.getTypeMap()
