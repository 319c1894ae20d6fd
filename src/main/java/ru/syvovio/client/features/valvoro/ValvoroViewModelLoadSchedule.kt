/*
 * Maps one channel's programs to schedule items, adds Empty items at both ends up to the timeline
 * bounds, then passes the list to insertEmptyItemsIfNeed.
 */
package ru.syvovio.client.features.valvoro

import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem
import ru.syvovio.client.model.ValvoroProgram

// Pads the schedule with empty items so it spans the whole timeline.
private fun ValvoroViewModel.loadSchedule(
    scheduleData: List<ValvoroProgram>,
    channelCode: String
): List<ValvoroScheduleItem> {
    val list = scheduleData.map { scheduleItem ->
        toValvoroScheduleItemProgram(
            valvoroProgram = scheduleItem,
            channelCode = channelCode,
        )
    }.toMutableList()

    // An empty schedule gets no padding. If the first program starts after TIMELINE_DATE_START, an
    // Empty item from TIMELINE_DATE_START to that start goes in at index 0.
    if (list.isNotEmpty() && list.first().dateStart.isAfter(ValvoroViewModel.TIMELINE_DATE_START)) {
        list.add(
            0,
            ValvoroScheduleItem.Empty(
                dateStart = ValvoroViewModel.TIMELINE_DATE_START,
                dateEnd = list.first().dateStart,
                channelCode = channelCode
            )
        )
    }
    // The front insert never changes the last element, so this still reads the last program's end.
    if (list.isNotEmpty() && list.last().dateEnd.isBefore(ValvoroViewModel.TIMELINE_DATE_END)) {
        list.add(
            ValvoroScheduleItem.Empty(
                dateStart = list.last().dateEnd,
                dateEnd = ValvoroViewModel.TIMELINE_DATE_END,
                channelCode = channelCode
            )
        )
    }

    // This runs after both edge paddings, so it gets the full-width list.
    return list.insertEmptyItemsIfNeed(channelCode)
}
