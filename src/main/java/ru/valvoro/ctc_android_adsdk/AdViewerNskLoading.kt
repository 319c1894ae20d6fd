/*
 * Loads NSK content under withTimeoutOrNull. A load that runs longer than adLoadingTimeout
 * milliseconds is cancelled and yields null instead of a provider.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.withTimeoutOrNull
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.NskContentProvider
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings

internal suspend fun AdViewer.loadNsk(
    adLoadingTimeout: Long,
    adSettings: AdSettings,
    nskSettings: NskSettings
): NskContentProvider? =
    withTimeoutOrNull(adLoadingTimeout) {
        loadNskContent(
            adLoader = this@loadNsk,
            adSettings = adSettings,
            nskSettings = nskSettings
        )
    }
