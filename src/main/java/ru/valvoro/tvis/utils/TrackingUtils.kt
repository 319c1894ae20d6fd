/*
 * Supplies the string values a tracker fills in. These are OS and device details from Build,
 * URL-encoded where they go into a URL, clock readings in several formats, and random ids and
 * cache-busting digits. Methods that use the clock or a random source read it afresh on each call.
 */
package ru.valvoro.tvis.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random

object TrackingUtils {
    const val TRUE = "1"
    const val FALSE = "0"

    const val NO_DATA = ""
    const val UNDEFINED_BRACKET_VALUE = "-1"

    private const val TNS_DEVICE_TYPE_ANDROID = "3"
    private const val EVENT_TYPE_LIVE = "1"

    const val OS_NAME = "Android"

    private const val DEVICE_TYPE_TABLET = "tablet"
    private const val DEVICE_TYPE_MOBILE = "mobile"
    private const val DEVICE_TYPE_TV = "stb"

    fun getOsVersionMajor(): String {
        // The major version is the release text before the first dot, e.g. "11.0.1" gives "11".
        return  Uri.encode(Build.VERSION.RELEASE?.substringBefore(".")) ?: NO_DATA
    }

    fun getOsVersionMinor(): String {
        // The minor version is everything after the first dot, so "11.0.1" gives "0.1", and a
        // release with no dot gives "0.0".
        return  Uri.encode(Build.VERSION.RELEASE?.substringAfter(".", "0.0")) ?: NO_DATA
    }

    fun getDeviceVendor(): String {
        return Build.MANUFACTURER ?: NO_DATA
    }

    fun getDeviceModel(): String {
        return Build.MODEL ?: NO_DATA
    }

    fun getTimeZoneOffset(): String {
        // Gives the raw offset in seconds, without daylight saving: UTC+3 is 10800000 ms, so the
        // result is "10800".
        return TimeZone.getDefault().rawOffset.div(1000).toString()
    }

    fun getTimestamp(): String {
        // Gives local time with milliseconds and an RFC 822 offset such as +0300.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        return format.format(Calendar.getInstance().time)
    }

    fun getUserId(context: Context): String {
        return TrackerSettings.getUserId()
    }

    fun getSId(): String {
        return UUID.randomUUID().toString()
    }

    fun getCurrentUserTime(): String {
        return (Calendar.getInstance().timeInMillis / 1000).toString()
    }

    fun getCurrentUserTimeMsec(): String {
        val time = Calendar.getInstance().timeInMillis
        return time.toString()
    }

    fun getPlayHead(frameTimestamp: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        return format.format(frameTimestamp)
    }

    fun getCacheBusting(): String {
        // Eight independent digits 0..9, so leading zeros are kept and the length is always 8.
        return List(8) {
            Random.nextInt(10)
        }.joinToString("")
    }

    fun getPageUrl(): String {
        return "0"
    }

    fun getApplicationID(context: Context): String {
        return try {
            Uri.encode(context.applicationContext?.packageName ?: NO_DATA)

        } catch (error: Exception) {
            NO_DATA
        }
    }

    fun getRandomU32Int(): Int {
        // Uniform over 0..Int.MAX_VALUE inclusive, so the result is never negative.
        return (0..Int.MAX_VALUE).random()
    }

    fun getIfaType(): String {
        return "sessionid"
    }

    fun getSDKVersion(): String {
        return Uri.encode("1.1.4")
    }
}
