/*
 * Makes a blocking advertising-ID lookup and stores the result in GaidProvider. Any Throwable is
 * logged, and no value is stored.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal fun initGaid(context: Context) {
    try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        GaidProvider.gaid = info.id
    } catch (e: Throwable) {
        Loggi.e("GAID_PROVIDER", e)
    }
}
