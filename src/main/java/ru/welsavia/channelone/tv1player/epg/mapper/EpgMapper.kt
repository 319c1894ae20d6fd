/*
 * Turns raw guide responses into the player's model. map wraps an already-built program list into
 * EpgData, while mapProgram converts one Programme into a Program together with its ad, tvis and
 * tracking data. mapProgram replaces missing fields with empty strings, empty lists, empty model
 * objects or fixed flags, so most Program fields come out non-null. The private helpers each map
 * one nested response type in the same null-to-empty way, and mapVod chooses the poster URL.
 */
package ru.welsavia.channelone.tv1player.epg.mapper

import kotlin.jvm.JvmStatic
import ru.welsavia.channelone.tv1player.entities.EpgData
import ru.welsavia.channelone.tv1player.entities.EpgProgramData
import ru.welsavia.channelone.tv1player.epg.model.Category
import ru.welsavia.channelone.tv1player.epg.model.CategoryResponse
import ru.welsavia.channelone.tv1player.epg.model.Description
import ru.welsavia.channelone.tv1player.epg.model.DescriptionResponse
import ru.welsavia.channelone.tv1player.epg.model.Epg
import ru.welsavia.channelone.tv1player.epg.model.EpgResponse
import ru.welsavia.channelone.tv1player.epg.model.Episode
import ru.welsavia.channelone.tv1player.epg.model.EpisodeResponse
import ru.welsavia.channelone.tv1player.epg.model.Period
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.epg.model.ProgramRating
import ru.welsavia.channelone.tv1player.epg.model.ProgramRatingResponse
import ru.welsavia.channelone.tv1player.epg.model.ProgramTitle
import ru.welsavia.channelone.tv1player.epg.model.ProgramTitleResponse
import ru.welsavia.channelone.tv1player.epg.model.Programme
import ru.welsavia.channelone.tv1player.epg.model.Vod

internal object EpgMapper {
    @JvmStatic
    fun map(
        epgResponse: EpgResponse,
        programs: List<Program>
    ): EpgData {
        // With no programmes list, the programs argument is ignored and an empty Epg is used. The
        // ad, tvis, tracking and poster fields are still passed through.
        if (epgResponse.programmes == null) {
            return EpgData(
                Epg.emptyEpg(),
                epgResponse.advertStream?.adPositions,
                epgResponse.tvisEntries,
                epgResponse.tracking,
                epgResponse.defaultPosterUrl
            )
        }

        // Otherwise programs is wrapped exactly as given. Nothing here checks it against
        // epgResponse.programmes.
        return EpgData(
            Epg(programs),
            epgResponse.advertStream?.adPositions,
            epgResponse.tvisEntries,
            epgResponse.tracking,
            epgResponse.defaultPosterUrl
        )
    }

    /**
     * Even a null programme yields a Program, with empty ids, an empty period, zero duration and
     * adverts allowed. A null id becomes an empty epgId, because "" is what gets stringified.
     */
    fun mapProgram(
        programme: Programme?,
        id: Int?,
        defaultPosterUrl: String?
    ): EpgProgramData {
        // A real Period needs both timestamps. If either one is missing, the empty period is used.
        val period = if (programme?.beginTs != null && programme.endTs != null) {
            Period(programme.beginTs.toLong(), programme.endTs.toLong())
        } else {
            Period.emptyPeriod()
        }

        // Computed as (endTs - beginTs) / 60, truncated to Int. For example, beginTs 1000 and
        // endTs 4600 give 60. A missing timestamp counts as 0, so when only endTs is present the
        // result is endTs / 60 rather than zero.
        val duration = (((programme?.endTs ?: 0) - (programme?.beginTs ?: 0)) / 60).toInt()
        // Takes the rating of the first entry whose system is "Russian". The result is null when
        // ratings is absent or no entry matches.
        val ageRestriction = programme?.ratings?.find { it?.system == "Russian" }?.rating
        // Nested lists keep their length, because null elements map to empty model objects instead
        // of being dropped. isAdvertsAllowed defaults to true, while the VOD and DVR flags default
        // to false.
        val program = Program(
            epgId = (id ?: "").toString(),
            period = period,
            projectId = programme?.projectId?.toString() ?: "",
            programId = programme?.id?.toString() ?: "",
            programIdContractor = programme?.projectIdInContractorEpg ?: "",
            seasonId = programme?.seasonId?.toString() ?: "",
            seasonIdContractor = programme?.seasonIdInContractorEpg ?: "",
            categories = programme?.categories?.map { mapCategory(it) } ?: emptyList(),
            episodes = programme?.episodes?.map { mapEpisode(it) } ?: emptyList(),
            isAdvertsAllowed = programme?.isAdvertsAllowed ?: true,
            titles = programme?.titles?.map { mapTitle(it) } ?: emptyList(),
            descriptions = programme?.descriptions?.map { mapDescription(it) } ?: emptyList(),
            start_dt_iso8601 = programme?.start_dt_iso8601 ?: "",
            stop_dt_iso8601 = programme?.stop_dt_iso8601 ?: "",
            start_dt_iso8601_unrounded = programme?.start_dt_iso8601_unrounded ?: "",
            stop_dt_iso8601_unrounded = programme?.stop_dt_iso8601_unrounded ?: "",
            title = programme?.title ?: "",
            ratings = programme?.ratings?.map { mapRating(it) } ?: emptyList(),
            vod = mapVod(
                duration,
                ageRestriction,
                programme?.streamsApiVodUrl,
                programme?.posterUrl,
                defaultPosterUrl
            ),
            vodAdInjectionsUrl = programme?.vodAdInjectionsUrl,
            isVodEnabled = programme?.is_vod_enabled ?: false,
            isDvrEnabled = programme?.is_dvr_enabled ?: false
        )

        // These three values come from the programme itself, not from the whole-guide response.
        return EpgProgramData(
            program,
            programme?.advertStream?.adPositions,
            programme?.tvisEntries,
            programme?.tracking
        )
    }

    /**
     * A null entry becomes the empty category. A null id turns into an empty string rather than
     * "null".
     */
    private fun mapCategory(categoryResponse: CategoryResponse?): Category {
        return if (categoryResponse == null) {
            Category.emptyCategory()
        } else {
            Category(
                categoryResponse.categoryIdInContractorEpg ?: "",
                (categoryResponse.id ?: "").toString(),
                categoryResponse.title ?: ""
            )
        }
    }

    /**
     * Same rule as categories: a null episode becomes the empty episode, and a null id gives an
     * empty string.
     */
    private fun mapEpisode(episodeResponse: EpisodeResponse?): Episode {
        return if (episodeResponse == null) {
            Episode.emptyEpisode()
        } else {
            Episode(
                (episodeResponse.id ?: "").toString(),
                episodeResponse.num ?: ""
            )
        }
    }

    /**
     * Titles, descriptions and ratings follow the same pattern: a null element becomes the type's
     * empty value, and each null field becomes "".
     */
    private fun mapTitle(titleResponse: ProgramTitleResponse?): ProgramTitle {
        return if (titleResponse == null) {
            ProgramTitle.emptyTitle()
        } else {
            ProgramTitle(
                titleResponse.lang_iso639_1 ?: "",
                titleResponse.title ?: ""
            )
        }
    }

    private fun mapDescription(descriptionResponse: DescriptionResponse?): Description {
        return if (descriptionResponse == null) {
            Description.emptyDescription()
        } else {
            Description(
                descriptionResponse.lang_iso639_1 ?: "",
                descriptionResponse.description ?: ""
            )
        }
    }

    private fun mapRating(ratingResponse: ProgramRatingResponse?): ProgramRating {
        return if (ratingResponse == null) {
            ProgramRating.emptyProgramRating()
        } else {
            ProgramRating(
                ratingResponse.system ?: "",
                ratingResponse.rating ?: ""
            )
        }
    }

    private fun mapVod(
        duration: Int,
        ageRestriction: String?,
        streamsApiVodUrl: String?,
        posterUrl: String?,
        defaultPosterUrl: String?
    ): Vod {
        // A non-empty programme poster wins. Otherwise the default poster is used, and if that is
        // null too, the URL is "".
        val vodPosterUrl = if (!posterUrl.isNullOrEmpty()) {
            posterUrl
        } else {
            defaultPosterUrl ?: ""
        }

        // ageRestriction stays nullable here, while the stream URL is defaulted to "".
        return Vod(
            streamsApiVodUrl ?: "",
            vodPosterUrl,
            ageRestriction,
            duration
        )
    }
}
