/*
 * Extends the default load error policy so each load is retried at least three times, waiting a
 * random number of whole seconds that grows with the error count.
 */
package ru.syvovio.client.features.videoplayer

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

class RetryPolicy : DefaultLoadErrorHandlingPolicy() {

    override fun getMinimumLoadableRetryCount(dataType: Int) = 3 // Количество попыток повтора

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return calculateDelay(loadErrorInfo.errorCount)
    }

    private fun calculateDelay(errorCount: Int): Long {
        // The first error waits 1–3 s, the second 3–5 s, and any later one 5–10 s. For example,
        // drawing 4 on the second error returns 4000 ms.
        val randomDelay = when (errorCount) {
            1 -> (1..3).random()
            2 -> (3..5).random()
            else -> (5..10).random()
        }
        return randomDelay * 1000L
    }
}
