/*
 * Immutable value pairing a status string with a track string, compared by content.
 */
package ru.syvovio.client.model

data class StatisticResponse(
    val status: String,
    val track: String
)
