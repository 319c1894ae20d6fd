/*
 * Collects the flow on the Default dispatcher within the given scope and switches to Main for each
 * value, so block runs on the UI thread. Cancel the returned Job to stop.
 */
package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

internal fun <T> Flow<T>.collectOnMain(
    scope: CoroutineScope,
    block: suspend (T) -> Unit,
): Job {
    return scope.launch(Dispatchers.Default) {
        collect {
            withContext(Dispatchers.Main.immediate) { block(it) }
        }
    }
}
