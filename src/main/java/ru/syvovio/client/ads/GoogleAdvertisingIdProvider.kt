/*
 * Implements the advertising-id contract through Google Play services using the application
 * context, and logs both the fetched id and any failure.
 */
package ru.syvovio.client.ads

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import javax.inject.Inject
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L

/**
 * Uses [AdvertisingIdClient] to fetch the google advertising id, or null on failure.
 */
class GoogleAdvertisingIdProvider @Inject constructor(
    @Application private val context: Context
) : AdvertisingIdProvider {

    override suspend fun getAdvertisingId(): String? =
        try {
            // This call does blocking I/O, and this suspend function switches no dispatcher, so it
            // runs wherever the caller runs it.
            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            val id = adInfo.id
            L.i("Google Advertising Id is: $id")
            id
        } catch (t: Exception) {
            L.e("Google Advertising Id fetching error", t)
            null
        }
}
