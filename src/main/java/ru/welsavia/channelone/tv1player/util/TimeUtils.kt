/*
 * Converts between epoch milliseconds, Date objects and text, creating a new SimpleDateFormat or
 * Calendar on every call so no formatter state is kept between calls. Most helpers use the Russian
 * locale and choose per call between UTC and the device time zone. The ISO 8601 helpers go through
 * iso8601ToUtcMillis, which rewrites a colon offset before parsing. The stringUTCDateTo parsers
 * add a fixed three hours after parsing, and getUTCdatetimeAsDate formats the current UTC time and
 * feeds it back through one of them. Parse and format errors are mostly logged and turned into
 * null, an empty string or a placeholder.
 */
package ru.welsavia.channelone.tv1player.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    val LOCALE_RU = Locale("ru")

    /**
     * Equals 86,400.
     */
    const val TWENTY_FOUR_HOURS_IN_SECONDS = 24 * 60 * 60

    /**
     * The quoted 'T' and 'Z' are literals, so any offset in the text is ignored and the
     * formatter's own time zone decides the instant.
     */
    const val UTC_FULL_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    /**
     * The unquoted Z reads and writes an RFC 822 offset such as +0300.
     */
    const val UTC_DATE_TIME_WITHOUT_MS_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
    private const val ONLY_HOURS_MINUTES_PATTERN = "HH:mm"
    const val ONLY_TIME_PATTERN = "HH:mm:ss"

    const val ISO_8601_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    private const val ISO_8601_WITH_OFFSET_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"

    fun formatTimestampToString(timestamp: Long): String {
        val date = Date(timestamp)
        // Uses the device's default locale and time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return format.format(date)
    }

    private fun getUTCSimpleDateFormat(format: String): SimpleDateFormat {
        val sdf = SimpleDateFormat(format, LOCALE_RU)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf
    }

    fun getFormattedTime(milliseconds: Long): String {
        // This is whole seconds, with the millisecond remainder truncated; 3,725,000 ms gives
        // 3725, then 5 seconds, 2 minutes and 1 hour, so "01:02:05", while 125,000 ms gives
        // "02:05".
        val millis = milliseconds / 1000
        val seconds = millis.toInt() % 60
        val minutes = (millis / 60).toInt() % 60
        // Hours do not wrap at 24, so 90,000,000 ms prints as "25:00:00".
        val hours = (millis / 60 / 60).toInt()
        return if (hours > 0) {
            String.format(LOCALE_RU, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(LOCALE_RU, "%02d:%02d", minutes, seconds)
        }
    }

    fun getFormattedDate(milliseconds: Long): String {
        val date = Date(milliseconds)
        // Only the UTC time of day is printed and whole days are dropped, so 90,000,000 ms gives
        // "01:00:00".
        return getUTCSimpleDateFormat(ONLY_TIME_PATTERN).format(date)
    }

    fun stringToDate(date: String?, format: String, isUtcTimeZone: Boolean): Date? {
        try {
            if (date == null) {
                return null
            }
            val sdf = SimpleDateFormat(format, LOCALE_RU)
            if (isUtcTimeZone) sdf.timeZone = TimeZone.getTimeZone("UTC")
            // Uppercasing lets lowercase "t" or "z" in the input match the quoted T and Z literals
            // of the patterns above.
            return sdf.parse(date.uppercase())
        } catch (e: ParseException) {
            Loggi.e("String to date parse error: ", e)
        }

        return null
    }

    /**
     * Without the UTC flag the date is printed in the device time zone; any exception yields null.
     */
    fun dateToString(date: Date, format: String, isUtcTimeZone: Boolean = false): String? {
        try {
            val sdf = SimpleDateFormat(format, LOCALE_RU)
            if (isUtcTimeZone) sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(date)
        } catch (e: Exception) {
            Loggi.e("Date to string format error: ", e)
        }
        return null
    }

    fun dateToStringNotNullable(date: Date, format: String, isUtcTimeZone: Boolean = false): String {
        val sdf = SimpleDateFormat(format, LOCALE_RU)
        // This fallback formats the current time before the UTC zone is set, so on failure the
        // result is the present moment in the device zone.
        var result: String = sdf.format(Date())
        try {
            if (isUtcTimeZone) sdf.timeZone = TimeZone.getTimeZone("UTC")
            result = sdf.format(date)
        } catch (e: Exception) {
            Loggi.e("Date to string format error: ", e)
        }
        return result
    }

    fun fullUtcDateToMills(date: String): String? {
        // Gives epoch milliseconds as a decimal string, e.g. "1970-01-01T00:00:01.000Z" becomes
        // "1000"; null when parsing fails.
        return stringToDate(date, UTC_FULL_DATE_PATTERN, true)?.let {
            java.lang.String.format(LOCALE_RU, "%d", it.time)
        }
    }

    fun getUTCdatetimeAsDate(): Date? {
        // Formats now as UTC text and reparses it in the device zone plus three hours; on a UTC+3
        // device this returns the current instant.
        return stringUTCDateToDate(getUTCdatetimeAsString())
    }

    fun getFormatedDatetimeAsString(date: Date): String {
        val time = SimpleDateFormat("HH:mm:ss", LOCALE_RU)
        return time.format(date)
    }

    private fun getUTCdatetimeAsString(): String {
        val sdf = SimpleDateFormat(UTC_FULL_DATE_PATTERN, LOCALE_RU)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date())
    }

    fun Long.msToSeconds(): Long = this / 1000

    suspend fun measureTimeInSec(payload: suspend () -> Unit): Long {
        // The difference is elapsed wall-clock milliseconds, not seconds.
        val start = System.currentTimeMillis()
        payload()
        val end = System.currentTimeMillis()
        return end - start
    }

    fun Long.secondsToMs(): Long {
        return this * 1000
    }

    fun stringUTCDateToDate(strDate: String): Date? {
        // No time zone is set, so the quoted 'Z' is ignored and the text is read as device-local
        // time.
        val sdf = SimpleDateFormat(UTC_FULL_DATE_PATTERN, LOCALE_RU)
        var dateToReturn: Date? = null
        try {
            dateToReturn = sdf.parse(strDate)
            val calendar = Calendar.getInstance()
            if (dateToReturn != null)
                calendar.time = dateToReturn
            //UTC +3h
            calendar.add(Calendar.HOUR, 3)

            dateToReturn = calendar.time
        } catch (e: ParseException) {
            Loggi.e("DATE_PARSING", e)
        }
        return dateToReturn
    }

    fun stringUTCDateToDateWithoutMs(strDate: String): Date? {
        // Unlike stringUTCDateToDate, this pattern honours the offset, so "T10:00:00+0000" is
        // 10:00 UTC and becomes 13:00 UTC after the shift.
        val sdf = SimpleDateFormat(UTC_DATE_TIME_WITHOUT_MS_PATTERN, LOCALE_RU)
        var dateToReturn: Date? = null
        try {
            dateToReturn = sdf.parse(strDate)
            val calendar = Calendar.getInstance()
            if (dateToReturn != null)
                calendar.time = dateToReturn
            //UTC +3h
            calendar.add(Calendar.HOUR, 3)

            dateToReturn = calendar.time
        } catch (e: ParseException) {
            Loggi.e("DATE_PARSING", e)
        }
        return dateToReturn
    }

    fun extractTimeIso8601(dateTimeString: String): String {
        return try {
            // An unparseable string returns "" early instead of reaching the formatter.
            val date = iso8601ToUtcMillis(dateTimeString)?.let { Date(it) } ?: return ""

            val targetFormat = SimpleDateFormat(ONLY_HOURS_MINUTES_PATTERN, Locale.getDefault())
            // The UTC instant is printed as HH:mm in the device time zone.
            targetFormat.timeZone = TimeZone.getDefault()

            targetFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun extractDateIso8601(dateTimeString: String): String {
        return try {
            val date = iso8601ToUtcMillis(dateTimeString)?.let { Date(it) } ?: return ""

            val targetFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // The calendar day is taken in the device time zone, so near midnight it can differ
            // from the day written in the input.
            targetFormat.timeZone = TimeZone.getDefault()

            targetFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun iso8601ToUtcMillis(dateTimeString: String?): Long? {
        if (dateTimeString == null) return null
        var normalized = dateTimeString
        // Removing the colon turns an offset like "+03:00" into "+0300", which the Z token
        // accepts; "T10:00:00+03:00" then parses to 07:00 UTC.
        if (normalized.length > 3 && normalized[normalized.length - 3] == ':') {
            val sb = StringBuilder(normalized)
            sb.deleteCharAt(normalized.length - 3)
            normalized = sb.toString()
        }
        // Locale.US keeps digits and the pattern independent of the device language.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

        return try {
            format.parse(normalized)?.time
        } catch (e: ParseException) {
            Loggi.e("ISO_DATE_PARSE_ERROR", e)
            null
        }
    }

    fun formatMillisToTimeString(millis: Long): String {
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        return try {
            // Any formatting exception returns the placeholder "--:--".
            dateFormat.format(Date(millis))
        } catch (e: Exception) {
            Loggi.e("MILLIS_FORMAT_ERROR", e)
            "--:--"
        }
    }
}
