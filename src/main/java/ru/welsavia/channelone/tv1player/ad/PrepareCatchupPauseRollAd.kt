/*
 * Runs the ad's preparation and writes its result into the shared flag.
 */
package ru.welsavia.channelone.tv1player.ad

import kotlin.jvm.internal.Ref

internal suspend fun prepareCatchupPauseRollAd(hasCreatives: Ref.BooleanRef, currentAd: VtvAdSdkSync) {
    hasCreatives.element = currentAd.prepareAd()
}
