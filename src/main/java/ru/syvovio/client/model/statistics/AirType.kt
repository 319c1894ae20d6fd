/*
 * Stream kinds, each holding the string sent as a heartbeat's air_type value.
 */
package ru.syvovio.client.model.statistics

enum class AirType(val type: String) {
    FLAT("flat"),
    VERTICAL("vertical"),
    STREAM_360("360")
}
