/*
 * Prepares an ad on the viewer. It obtains the content provider and its data, then builds and
 * prepares the view on the main thread. It reports the summed ad duration to the slot-length
 * listener, then sets the viewer state from the provider's meta, or NoBannerMeta when there is no
 * provider or meta.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.NoBannerMeta

internal class PrepareAdAction(
    private val viewer: AdViewer
) {
    suspend fun run() {
        viewer.contentProvider = viewer.preprocessDeferred()
        val data = viewer.contentProvider?.getData()?.await()
        withContext(Dispatchers.Main) {
            // A null view makes return@withContext leave only this block, so run() still reports a
            // duration of 0 and sets the state.
            viewer.view = viewer.contentProvider?.adView() as AdView?
            viewer.view?.prepare(data, viewer.adSettings)
                ?: return@withContext
        }

        // Total duration of all ad views in milliseconds, reported in seconds
        val videoDuration: Long = (viewer.view?.getAllViews()?.sumOf {
            // Integer division truncates, so views of 15000 ms and 14500 ms sum to 29500 and
            // report 29.
            it.getAdDuration()
        } ?: 0) / 1000L
        viewer.adSettings.slotLengthInterface?.updateSlotLength(videoDuration)

        if (viewer.contentProvider == null) {
            viewer.setState(NoBannerMeta)
            return
        }
        viewer.setState(viewer.contentProvider?.getMeta()?.await() ?: NoBannerMeta)
    }
}
