/*
 * Parses one Programme from snake_case JSON with Gson and maps it with EpgMapper.mapProgram, so
 * both the JSON field names and the mapping are checked. Numeric ids must come out as decimal
 * strings, the EPG id and poster arguments must land in epgId and the VOD cover, and the begin and
 * end timestamps must form the period.
 */
package ru.welsavia.channelone.tv1player.epg

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.welsavia.channelone.tv1player.epg.mapper.EpgMapper
import ru.welsavia.channelone.tv1player.epg.model.Period
import ru.welsavia.channelone.tv1player.epg.model.Programme

class EpgMapperTest {

    @Test
    fun programmeValuesLandInTheirProgramFields() {
        val programme = Gson().fromJson(
            """{"id": 501, "project_id": 7, "project_id_in_contractor_epg": "p-7", "season_id": 3,
               "season_id_in_contractor_epg": "s-3", "title": "Итоги", "begin_ts": 1000, "end_ts": 4600,
               "titles": [{"lang_iso639_1": "ru", "title": "Итоги дня"}], "is_dvr_enabled": true,
               "streams_api_vod_url": "https://player.broadcaster.example/vod/c/1000"}""",
            Programme::class.java
        )

        val program = EpgMapper.mapProgram(programme, 42, "https://img/poster.jpg").program

        assertEquals("42", program.epgId)
        assertEquals("501", program.programId)
        assertEquals("7", program.projectId)
        assertEquals("p-7", program.programIdContractor)
        assertEquals("3", program.seasonId)
        assertEquals("s-3", program.seasonIdContractor)
        assertEquals("Итоги", program.title)
        assertEquals("Итоги дня", program.titles.single().title)
        assertEquals(Period(1000, 4600), program.period)
        // Begin 1000 and end 4600 are 3600 apart and the expected duration is 60, so the mapper
        // reports the period's length divided by 60.
        assertEquals(60, program.vod?.duration)
        assertEquals("https://img/poster.jpg", program.vod?.cover)
        assertEquals(true, program.isDvrEnabled)
    }
}
