/*
 * Generates fake TV schedules. getTvProgramLists pairs each FakeData channel with a new list of
 * back-to-back programs, each with a random duration, title, image and age label. Each list starts
 * two days before TimeUtils.startOfDay() and stops at the first program ending at or after five
 * days past it. Both bounds sit in the companion object, so they are computed once and stay fixed
 * for the life of the process.
 */
package ru.syvovio.client.features.tv_list.model

import java.time.Duration
import java.time.LocalDateTime
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import ru.syvovio.client.utils.TimeUtils

@Singleton
class TvListRepository @Inject constructor() {

    /**
     * Each call draws new random programs, so repeated calls give different schedules for the same
     * channels.
     */
    fun getTvProgramLists(): List<TvProgramListResponse> {
        return FakeData.tvChannels.map { tvChannel ->
            TvProgramListResponse(tvChannel, generateTvProgramListForChannel())
        }
    }

    /**
     * TV program list for one channel for whole week
     */
    private fun generateTvProgramListForChannel(): List<TvProgramResponse> {
        val tvProgramList = mutableListOf<TvProgramResponse>()

        // program start date time
        var startTvProgramDateTime = tvProgramListStartDateTime
        // The do-while adds at least one program, and the last one may end after
        // tvProgramListEndDateTime; for example, with 30 minutes left, a 45 to 150 minute program
        // is still added.
        do {
            // program end date time
            val endTvProgramDateTime = startTvProgramDateTime.plus(
                Duration.ofMinutes(
                    Random.nextLong(
                        MIN_TV_PROGRAM_DURATION_MINUTES,
                        MAX_TV_PROGRAM_DURATION_MINUTES + 1 // (0..till last include)
                    )
                )
            )

            tvProgramList.add(getRandomTvProgram(startTvProgramDateTime, endTvProgramDateTime))

            // The next program starts exactly where this one ends, so there are no gaps or
            // overlaps.
            startTvProgramDateTime = endTvProgramDateTime
        } while (endTvProgramDateTime.isBefore(tvProgramListEndDateTime))

        return tvProgramList
    }

    private fun getRandomTvProgram(start: LocalDateTime, end: LocalDateTime): TvProgramResponse {
        val randomTvProgramIndex = Random.nextInt(FakeData.tvProgramTitles.lastIndex)
        // One index picks both the title and the image, which keeps them paired.
        return TvProgramResponse(
            FakeData.tvProgramTitles[randomTvProgramIndex],
            FakeData.tvProgramImages[randomTvProgramIndex],
            getRandomCenz(),
            start,
            end,
        )
    }

    private fun getRandomCenz(): String {
        // nextInt(3) returns 0, 1 or 2, so each label comes up about a third of the time.
        return when (Random.nextInt(3)) {
            0 -> "18+"
            1 -> "16+"
            else -> "12+"
        }
    }

    companion object {
        private const val MIN_TV_PROGRAM_DURATION_MINUTES = 45L
        private const val MAX_TV_PROGRAM_DURATION_MINUTES = 150L

        private val tvProgramListStartDateTime: LocalDateTime =
            TimeUtils.startOfDay().minusDays(2) // 2 days ago

        private val tvProgramListEndDateTime: LocalDateTime =
            TimeUtils.startOfDay().plusDays(5) // next 5 days
    }
}
