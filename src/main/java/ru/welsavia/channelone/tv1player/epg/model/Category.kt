/*
 * Category record of three strings; emptyCategory sets every field to an empty string.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Category(
    val categoryIdInContractorEpg: String,
    val id: String,
    val title: String
) {
    companion object {
        /**
         * All three fields are empty strings.
         */
        fun emptyCategory() = Category("", "", "")
    }
}
