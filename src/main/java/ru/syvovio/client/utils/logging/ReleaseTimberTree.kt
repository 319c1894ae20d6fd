/*
 * isLoggable filters by priority before log runs, so debug, verbose and info calls are dropped.
 * log appends the throwable's stack trace to the message and uses the tag "App" when none is
 * given.
 */
package ru.syvovio.client.utils.logging

import android.util.Log
import timber.log.Timber

/**
 * The Timber tree of release builds: only warnings and errors reach the system log.
 */
class ReleaseTimberTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag ?: "App", if (t == null) message else message + "\n" + Log.getStackTraceString(t))
    }
}
