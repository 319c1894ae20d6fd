/*
 * Forwards log calls to android.util.Log under one shared tag, and drops them while logging is
 * off. Every public v/d/i/w/e overload goes through the private log method. That method filters
 * the call, builds the tag and picks the Log call by level. Both fields are volatile, so a
 * setIsEnabled or setTag call on one thread is seen by log calls on others. Logging starts
 * disabled, so nothing prints until setIsEnabled(true) is called.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Log

object Loggi: Logger {

    @Volatile
    private var isEnabled: Boolean = false

    @Volatile
    private var tag: String = "Loggi"

    fun setIsEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setTag(newTag: String){
        tag = newTag
    }


    private fun log(level: Int, subTag: String? = null, message: String?, throwable: Throwable? = null) {
        // A null message is dropped as well, even while logging is enabled.
        if (!isEnabled || message == null) return

        // A sub-tag is joined after a slash; for example tag "Loggi" with subTag "Net" gives
        // "Loggi/Net".
        val fullTag = if (subTag != null) {
            "$tag/$subTag"
        } else {
            tag
        }

        // A level outside these five matches no branch and prints nothing.
        when (level) {
            Log.VERBOSE -> Log.v(fullTag, message, throwable)
            Log.DEBUG -> Log.d(fullTag, message, throwable)
            Log.INFO -> Log.i(fullTag, message, throwable)
            Log.WARN -> Log.w(fullTag, message, throwable)
            Log.ERROR -> Log.e(fullTag, message, throwable)
        }
    }

    override fun v(message: String?) = log(Log.VERBOSE, message = message)

    override fun v(subTag: String, message: String?) = log(Log.VERBOSE, subTag, message = message)

    override fun d(message: String?) = log(Log.DEBUG, message = message)

    override fun d(subTag: String, message: String?) = log(Log.DEBUG, subTag, message = message)

    override fun i(message: String?) = log(Log.INFO, message = message)

    override fun i(subTag: String, message: String?) = log(Log.INFO, subTag, message = message)

    override fun w(message: String?) = log(Log.WARN, message = message)

    override fun w(subTag: String, message: String?) = log(Log.WARN, subTag, message = message)

    override fun w(message: String?, e: Throwable?) = log(Log.WARN, message = message, throwable = e)

    override fun w(subTag: String, message: String?, e: Throwable?) = log(Log.WARN, subTag, message = message, throwable = e)

    override fun e(message: String?) = log(Log.ERROR, message = message)

    override fun e(subTag: String, message: String?) = log(Log.ERROR, subTag, message = message)

    override fun e(message: String?, e: Throwable?) = log(Log.ERROR, message = message, throwable = e)

    override fun e(subTag: String, message: String?, e: Throwable?) = log(Log.ERROR, subTag, message = message, throwable = e)
}
