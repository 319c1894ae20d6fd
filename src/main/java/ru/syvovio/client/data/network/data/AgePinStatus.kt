/*
 * Each age-PIN state carries its lowercase wire string in serverName.
 */
package ru.syvovio.client.data.network.data

enum class AgePinStatus(val serverName: String) {
    ON("on"),
    OFF("off"),
    UNKNOWN("unknown")
}
