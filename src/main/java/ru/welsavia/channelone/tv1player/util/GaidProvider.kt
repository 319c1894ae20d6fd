/*
 * Starts the advertising id lookup off the main thread and exposes the result in gaid, which any
 * thread may read.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.util.initGaid as lookUpGaid

/**
 * Holds the advertising id; null until the background lookup has finished or when it fails.
 */
object GaidProvider {

    /**
     * Volatile, so a value written on an IO thread is seen by readers on other threads.
     */
    @Volatile
    var gaid: String? = null

    /**
     * The Play services lookup blocks, so it runs on the IO dispatcher and never on the caller's
     * (main) thread.
     */
    fun initGaid(context: Context) {
        // Only the application context reaches the background coroutine, so an Activity passed in
        // is not kept alive by it. The fallback covers a context that has no application context.
        val applicationContext = context.applicationContext ?: context
        // Each call creates a new scope that is never cancelled, so repeated calls start repeated
        // lookups.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            lookUpGaid(applicationContext)
        }
    }
}
