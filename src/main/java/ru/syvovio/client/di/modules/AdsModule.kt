/*
 * Binds AdvertisingIdProvider to its implementation with @Binds, so callers depend on the
 * interface and Dagger supplies the concrete provider without a factory body.
 */
package ru.syvovio.client.di.modules

import dagger.Binds
import dagger.Module
import ru.syvovio.client.ads.AdvertisingIdProvider
import ru.syvovio.client.ads.GoogleAdvertisingIdProvider

@Module
interface AdsModule {

    @Binds
    fun bindGoogleAdvertisingIdProvider(
        googleAdvertisingIdProvider: GoogleAdvertisingIdProvider
    ): AdvertisingIdProvider
}
