/*
 * Pairs each device class with a type string and an operating-system label.
 */
package ru.welsavia.channelone.tv1player.entities

enum class DeviceType(
    val type: String,
    val os: String,
) {
    MOBILE("mobile", "Android"),
    TABLET("tablet", "Android"),
    TV("tv", "AndroidTV"),
}
