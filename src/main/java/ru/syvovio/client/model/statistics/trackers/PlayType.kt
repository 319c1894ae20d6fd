/*
 * Tells the router whether playback heartbeats belong to video or to live air.
 */
package ru.syvovio.client.model.statistics.trackers

enum class PlayType {
    PLAY_TYPE_VIDEO, PLAY_TYPE_AIR
}
