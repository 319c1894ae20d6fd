/*
 * Turns a comment's publication moment into a short relative label for a list cell, or a plain
 * date once it is old. format measures the gap to now in whole minutes, hours and days, and the
 * first matching threshold picks the text.
 */
package ru.syvovio.client.features.comments

import android.content.Context
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import ru.syvovio.client.R
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.extensions.getRussianQuantityString

/**
 * Класс, который преобразует время публикации комментария в человекочитаемый формат для
 * ячейки адаптера.
 *
 * Занимается как проверкой крайних случаев, так и форматированием склонений слов
 * (минута, минуты, минут).
 */
class CommentPublicationDateFormatter @Inject constructor(
    @Application private val context: Context
) {
    private val fallBackDateFormat = DateTimeFormatter.ofPattern("dd-MM-yy, HH:mm")

    /**
     * Преобразовать время публикации комментария в человеческий формат.
     *
     * @param publication Время публикации комментария.
     *
     * @return Сформированное время.
     */
    fun format(publication: ZonedDateTime): String {
        val now = ZonedDateTime.now().toInstant()
        val publication = publication.toInstant()
        // ChronoUnit.between truncates toward zero: 119 minutes ago yields hoursAgo 1, and 71
        // hours ago yields daysAgo 2.
        val minutesAgo = ChronoUnit.MINUTES.between(publication, now).toInt()
        val hoursAgo = ChronoUnit.HOURS.between(publication, now).toInt()
        val daysAgo = ChronoUnit.DAYS.between(publication, now).toInt()

        return when {
            // A publication up to 3 minutes ago, or one whose instant is after now (negative
            // counts), shows the just-now label.
            minutesAgo <= 3 -> {
                context.getString(R.string.just_now)
            }
            minutesAgo < 60 -> {
                context.getRussianQuantityString(
                    R.plurals.minutes_ago,
                    minutesAgo,
                    minutesAgo
                )
            }
            hoursAgo < 24 -> {
                context.getRussianQuantityString(
                    R.plurals.hours_ago,
                    hoursAgo,
                    hoursAgo
                )
            }
            // Example: 30 hours ago gives hoursAgo 30, so this branch is taken; 50 hours gives
            // daysAgo 2 and falls to the next branch.
            hoursAgo < 48 -> {
                context.resources.getString(R.string.one_day_ago)
            }
            daysAgo < 3 -> {
                context.resources.getString(R.string.two_days_ago)
            }
            else -> {
                // Printed in the device's default zone, not in the zone carried by the passed
                // value.
                fallBackDateFormat.format(publication.atZone(ZoneId.systemDefault()))
            }
        }
    }
}
