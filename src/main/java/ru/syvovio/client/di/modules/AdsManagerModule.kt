/*
 * Binds the AdsManager interface to the single concrete class this module names, so every injected
 * AdsManager is that implementation.
 */
package ru.syvovio.client.di.modules

import dagger.Binds
import dagger.Module
import ru.syvovio.client.player.ads.AdsManager
import ru.syvovio.client.player.ads.YandexAdsManager

@Module
abstract class AdsManagerModule {

    @Binds
    abstract fun bindYandexAdsManager(yandexAdsManager: YandexAdsManager): AdsManager
}
