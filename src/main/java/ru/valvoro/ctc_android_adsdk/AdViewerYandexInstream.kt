/*
 * Loads Yandex instream content for the given page, category and params under withTimeoutOrNull.
 * If loading takes longer than adLoadingTimeout milliseconds, it is cancelled and null is
 * returned.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.withTimeoutOrNull
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.YandexInstreamContentProvider

internal suspend fun AdViewer.loadYandexInstream(
    adLoadingTimeout: Long,
    pageId: String,
    categoryId: String,
    params: Map<String, String>,
    adSettings: AdSettings
): YandexInstreamContentProvider? =
    withTimeoutOrNull(adLoadingTimeout) {
        loadYandexInstreamContent(
            pageId = pageId,
            categoryId = categoryId,
            params = params,
            adLoader = this@loadYandexInstream,
            adSettings = adSettings
        )
    }
