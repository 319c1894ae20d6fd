/*
 * Text paired with a language code; emptyDescription makes both strings empty.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Description(
    val lang: String,
    val description: String
) {
    companion object {
        fun emptyDescription() = Description("", "")
    }
}
