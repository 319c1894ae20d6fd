/*
 * Turns a channel's program-list response into display models. Each program gets an "HH:mm–HH:mm"
 * label, an air state measured against the current clock, and a whole-number percent progress. The
 * channel model takes its image from the program found on air.
 */
package ru.syvovio.client.features.tv_list.presentation.data

import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton
import ru.syvovio.client.features.tv_list.model.TvProgramListResponse
import ru.syvovio.client.features.tv_list.model.TvProgramResponse

@Singleton
class TvListMapper @Inject constructor() {

    companion object {
        private val dateFormat = DateTimeFormatter.ofPattern("HH:mm")
    }

    fun map(response: TvProgramListResponse): TvProgramList {
        val airTypes = mutableListOf<TvProgram>()
        // Stays empty if no program is on air. If several are, the last one in list order wins.
        var currentTvProgramImg = ""
        response.tvPrograms.forEach {
            val tvProgram = map(it)
            if (tvProgram.airType == TvProgram.AirType.ON_AIR) {
                currentTvProgramImg = it.img
            }
            airTypes.add(tvProgram)
        }

        return TvProgramList(
            TvChannel(
                title = response.tvChannel.title,
                iconRes = response.tvChannel.iconRes,
                currentTvProgramImg = currentTvProgramImg
            ),
            airTypes
        )
    }

    private fun map(src: TvProgramResponse): TvProgram {
        val start = src.start
        val end = src.end
        val time = start.format(dateFormat) + "–" + end.format(dateFormat)
        // The clock is read once per program, so programs in one list are judged against slightly
        // different times.
        val now = LocalDateTime.now()
        val airType = getAirType(
            now = now,
            broadcastStart = start,
            broadcastEnd = end
        )

        val progress: Double = when (airType) {
            TvProgram.AirType.ON_AIR -> {
                // ON_AIR needs start <= now < end, so a zero-length program never reaches this
                // division.
                val fullTimeInSeconds = Duration.between(start, end).seconds.toDouble()
                val pastTimeInSeconds = Duration.between(start, now).seconds
                // Example: a 20:00–21:00 program at 20:15 gives 900 / 3600 × 100 = 25; toInt later
                // truncates any fraction.
                100 * (pastTimeInSeconds.toDouble() / fullTimeInSeconds)
            }
            else -> 0.0
        }

        return TvProgram(
            title = src.title,
            cenz = src.cenz,
            start = start,
            end = end,
            outTime = time,
            airType = airType,
            progress = progress.toInt()
        )
    }

    private fun getAirType(
        now: LocalDateTime,
        broadcastStart: LocalDateTime,
        broadcastEnd: LocalDateTime
    ): TvProgram.AirType {
        return when {
            broadcastEnd < now -> TvProgram.AirType.LAST
            // A program ending exactly now fails both tests and falls through to NEXT.
            broadcastStart <= now && broadcastEnd > now -> TvProgram.AirType.ON_AIR
            else -> TvProgram.AirType.NEXT
        }
    }

}
