/*
 * Keeps a time-ordered list of broadcast titles for today and tomorrow and reports which title is
 * on air now. The singleton fetches the list once in the background when it is created. Each day's
 * entries are sorted and appended to the list that getOnAir reads, so before loading finishes a
 * lookup sees only the entries added so far.
 */
package ru.syvovio.client.features.videoplayer.statistics

import android.text.format.DateUtils

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.TimeUtils

/**
 * Обогащение статистических данных названиями телепередач
 */
@Singleton
class AirTitlesHolder @Inject constructor(
    @Application
    coroutineScope: CoroutineScope,
    private val ntFacade: NtFacade,
) {
    private data class Item(val ts: Long, val title: String)

    private val items = mutableListOf<Item>()

    init {
        L.i("init AirTitlesHolder")

        coroutineScope.launch(Dispatchers.IO) {
            val currentTime = System.currentTimeMillis()
            val todayDate = TimeUtils.unixToProgramApi(currentTime)
            val tomorrowDate = TimeUtils.unixToProgramApi(currentTime + DateUtils.DAY_IN_MILLIS)

            // Today is loaded before tomorrow, so the appended entries stay in ascending ts order
            // across both days.
            loadDataByDate(todayDate!!)
            loadDataByDate(tomorrowDate!!)
        }
    }

    /**
     * Получение названия текущей телепередачи
     */
    fun getOnAir(): String? {
        val now = System.currentTimeMillis()

        // Finds the first entry that starts after now; the entry before it is the current show.
        // For example, with entries at 10:00 and 11:00 and now at 10:30, this gives index 1, so
        // the 10:00 title is returned.
        var posNow = items.indexOfFirst { now < it.ts }
        if (posNow == -1) return null

        // If now is earlier than every entry, index 0 stays 0 and the first title is returned.
        posNow = max(posNow - 1, 0)

        return items[posNow].title
    }

    /**
     * Загрузка информации о телепередачах
     */
    private fun loadDataByDate(date: String) {
        ntFacade.getProgramByDatePreferringCache(date)
            .map { Item(ts = it.ts, title = it.title) }
            .sortedBy { it.ts }
            .let {
                items.addAll(it)
            }
    }
}
