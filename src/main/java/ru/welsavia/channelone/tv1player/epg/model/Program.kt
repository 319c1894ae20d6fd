/*
 * Holds one schedule entry with its identifiers, time bounds, titles, ratings and an optional VOD
 * record, of which vod is the only mutable property. The companion builds a blank sentinel that
 * isEmptyProgram compares against. toClientProgram copies a subset of these fields into a
 * ClientProgram.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class  Program(
    val epgId: String,
    val period: Period,
    val projectId: String,
    val programId: String,
    val programIdContractor: String?,
    val seasonId: String,
    val seasonIdContractor: String?,
    val categories: List<Category>?,
    val episodes: List<Episode>?,
    val isAdvertsAllowed: Boolean,
    val titles: List<ProgramTitle>,
    val descriptions: List<Description>,
    val start_dt_iso8601: String,
    val stop_dt_iso8601: String,
    val start_dt_iso8601_unrounded: String,
    val stop_dt_iso8601_unrounded: String,
    val title: String,
    val ratings: List<ProgramRating>,
    var vod: Vod?,
    val vodAdInjectionsUrl: String?,
    val isVodEnabled: Boolean = false,
    val isDvrEnabled: Boolean = false,
) {
    companion object {
        /**
         * The sentinel has no text and empty lists, allows adverts, has null vod and ad URL, and
         * leaves the VOD and DVR flags false.
         */
        fun emptyProgram(): Program {
            return Program(
                epgId = "",
                period = Period.emptyPeriod(),
                projectId = "",
                programId = "",
                programIdContractor = "",
                seasonId = "",
                seasonIdContractor = "",
                categories = listOf(),
                episodes = listOf(),
                isAdvertsAllowed = true,
                titles = listOf(),
                descriptions = listOf(),
                start_dt_iso8601 = "",
                stop_dt_iso8601 = "",
                start_dt_iso8601_unrounded = "",
                stop_dt_iso8601_unrounded = "",
                title = "",
                ratings = listOf(),
                vodAdInjectionsUrl = null,
                vod = null
            )
        }
    }

    fun toClientProgram(): ClientProgram{
        // Non-numeric or out-of-range ids become -1: "42" gives 42, "12a" gives -1.
        val id = programId.toIntOrNull() ?: -1

        return ClientProgram(
            id,
            titles,
            descriptions,
            ratings,
            start_dt_iso8601,
            stop_dt_iso8601,
            start_dt_iso8601_unrounded,
            stop_dt_iso8601_unrounded
        )
    }

    fun isEmptyProgram(): Boolean {
        // Data-class equality checks every constructor property, so assigning a vod afterwards
        // makes this false.
        return this == emptyProgram()
    }

}
