/*
 * Holds a list of geo strings and an ordered VideoType list.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.VideoType

data class GeoSrcOrder(val geo: List<String>, val srcOrder: List<VideoType>)
