/*
 * Declares a single operation: showing the age PIN dialog for a video.
 */
package ru.syvovio.client.features.age_pin

import ru.syvovio.client.data.network.data.AgePinStatus

interface AgePinService {
	fun showAgePinDialog(videoId: Long, screenName: String, agePinStatus: AgePinStatus)
}
