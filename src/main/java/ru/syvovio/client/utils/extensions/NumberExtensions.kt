/*
 * Converts epoch milliseconds to a date-time at a fixed +03:00 offset, and formats view counts
 * with Russian grouping and no fraction digits.
 */
package ru.syvovio.client.utils.extensions

import java.text.DecimalFormat
import java.text.NumberFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Locale
import kotlin.math.max

fun Long.timestampToMoscowOffsetDateTime(): OffsetDateTime {
	// A fixed offset applies no daylight-saving rules.
	return OffsetDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneOffset.ofHours(3))
}

private val viewCountNumberFormatter: DecimalFormat = run {
    val formatter = NumberFormat.getNumberInstance(Locale("ru")) as DecimalFormat
	formatter.isGroupingUsed = true
	formatter.groupingSize = 3
	formatter.maximumFractionDigits = 0

	val decimalFormatSymbols = formatter.decimalFormatSymbols
	// The locale's own grouping separator is replaced with a plain space.
	decimalFormatSymbols.groupingSeparator = ' '
	formatter.decimalFormatSymbols = decimalFormatSymbols

	formatter
}

/**
 * Counts below 1 show as 1; for example, 0 gives "1" and 1234567 gives "1 234 567".
 */
fun Int.formatViewCount(): String = viewCountNumberFormatter.format(max(1, this))
