/*
 * Builds a GeoInfo from balancer data, turning a null input or null geo and country fields into
 * empty strings.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.player.model.BalancerData
import ru.welsavia.channelone.tv1player.player.model.GeoInfo

internal object GeoInfoMapper {

    @JvmStatic
    fun mapToGeoInfo(balancerData: BalancerData?): GeoInfo {
        return GeoInfo(
            geo = balancerData?.geo ?: "",
            country = balancerData?.country ?: ""
        )
    }
}
