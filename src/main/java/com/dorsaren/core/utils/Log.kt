/*
 * Logs under a single tag: errors always, debug text built lazily. detailedMessage walks the cause
 * chain and stops at a null cause or one that is its own cause. For example, it gives
 * "IOException: closed caused by SocketException: reset".
 */
package com.dorsaren.core.utils

/** Logger of the SDK: errors always, debug messages only when [isDebugEnabled]. */
object Log {
    private const val TAG = "TLPRT_ANDRD"

    @Volatile
    var isDebugEnabled = false

    /**
     * Inline, so no lambda object is allocated and the string is built only when debug is on; the
     * String overload checks the flag again.
     */
    inline fun d(message: () -> String) {
        if (isDebugEnabled) d(message())
    }

    fun d(message: String) {
        if (isDebugEnabled) android.util.Log.d(TAG, message)
    }

    inline fun e(message: () -> String) = e(message())

    fun e(message: String) {
        android.util.Log.e(TAG, message)
    }

    /** "Class.method" of the frame that created [throwable], i.e. the caller of an inlined logger. */
    fun getName(throwable: Throwable): String =
        throwable.stackTrace.firstOrNull()
            ?.let { "${it.className.substringAfterLast('.')}.${it.methodName}" }
            .orEmpty()
}

inline fun logD(message: () -> String) = Log.d(message)

/** The class and message of this throwable and of each of its causes. */
fun Throwable.detailedMessage(): String =
    generateSequence(this) { it.cause.takeIf { cause -> cause !== it } }
        .joinToString(" caused by ") { "${it.javaClass.simpleName}: ${it.message}" }
