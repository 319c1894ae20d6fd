package ru.welsavia.channelone.tv1player.entities

/**
 * A text track: name is the track description, label its language code.
 */
data class Subtitle(
    val name: String,
    val label: String?
) {
    /**
     * A track without a language cannot be selected by language.
     */
    val isValid: Boolean
        get() = !label.isNullOrEmpty()
}
