/*
 * Quality choices the picker dialog offers; AUTO is always listed first.
 */
package ru.syvovio.client.ui.videoplayer

enum class VideoQuality {
	AUTO, LOW, SD, HD
}
