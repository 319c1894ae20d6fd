/*
 * Plays the current ad at the given creative index if its duration fits the time left; otherwise
 * clears the whole queue.
 */
package tv.valvoro.ads

import android.util.Log
import ru.valvoro.interfaces.AdView

internal suspend fun VtvAdSdk.playCreativeCheck(creative: AdView?, adTimeLeft: Long, creativeIndex: Int) {
    // Without a creative, the current ad's duration is used, else 0.
    val adDuration =
        creative?.getAdDuration()?.toInt() ?: adQueue.getCurrentAd()?.getAdDuration()?.toInt() ?: 0

    if (adDuration > adTimeLeft) {
        adQueue.clear()
        return
    }
    Log.d("AdViewer", "Try show ad")
    adQueue.getCurrentAd()?.playAd(adTimeLeft, creativeIndex)
}
