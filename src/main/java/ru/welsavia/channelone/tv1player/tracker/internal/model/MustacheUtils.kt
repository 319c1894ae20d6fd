/*
 * Supplies the text values that tracking placeholders are filled with: device and OS details from
 * Build and the SDK instance, clock readings, random numbers and two pieces of session state.
 * Properties with getters are recomputed on every read, so random and time values differ from one
 * read to the next. sessionId and PR are the exception. They hold whatever the last
 * regenerateSessionId or regeneratePR call produced and read as an empty string before the first
 * such call.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.providers.AdFoxProvider
import ru.welsavia.channelone.tv1player.providers.SocdemProvider
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.DeviceUtils
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MacAddressHelper

object MustacheUtils {

    const val TRUE = "1"
    const val FALSE = "0"
    const val UNDEFINED_BRACKET_VALUE = "-1"
    private const val EVENT_TYPE_LIVE = "1"
    private const val TNS_DEVICE_TYPE_ANDROID = "3"

    const val NO_DATA = ""

    val sdkVersion: String get() = Uri.encode("6.0.0")

    /**
     * Takes the release text before the first dot, so 11.0.1 gives 11. A null release gives
     * NO_DATA.
     */
    val osVersionMajor: String
        get() {
            return Uri.encode(
                Build.VERSION.RELEASE?.substringBefore(".")
            ) ?: NO_DATA
        }

    /**
     * Takes everything after the first dot, so 11.0.1 gives 0.1. A release with no dot gives 0.0.
     */
    val osVersionMinor: String
        get() {
            return Uri.encode(
                Build.VERSION.RELEASE?.substringAfter(".", "0.0")
            ) ?: NO_DATA
        }

    val osNameAndVersion: String
        get() = deviceOS + " " + Build.VERSION.RELEASE

    val deviceVendor: String
        get() = Build.MANUFACTURER ?: NO_DATA

    val deviceModel: String
        get() = Build.MODEL ?: NO_DATA

    /**
     * Converts the raw offset from milliseconds to seconds, so three hours ahead of UTC gives
     * 10800. Daylight saving is not part of rawOffset.
     */
    val timeZoneOffset: String
        get() = (TimeZone.getDefault().rawOffset / 1000).toString()

    val timestamp: String
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault()).format(
            Calendar.getInstance().time
        )

    val userId: String
        get() = TrackerSettings.getUserId()

    val sId: String
        get() = UUID.randomUUID().toString()

    val currentUserTime: String
        get() = (Calendar.getInstance().timeInMillis / 1000).toString()

    val currentUserTimeMsec: String
        get() = Calendar.getInstance().timeInMillis.toString()

    fun getPlayHead(frameTimestamp: Long): String {
        return SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            Locale.getDefault()
        ).format(frameTimestamp)
    }

    /**
     * Concatenates the decimal text of eight independent random Int values.
     */
    val cacheBusting: String
        get() {
            return (0 until 8).map { Random.nextInt() }.joinToString("")
        }

    val pageUrl: String
        get() = FALSE

    val tnsDeviceType: String
        get() = TNS_DEVICE_TYPE_ANDROID

    val eventType: String
        get() = EVENT_TYPE_LIVE

    val deviceOS: String
        get() = DeviceUtils.getType(ValvoroSDK.getInstance()).os

    val deviceType: String
        get() = DeviceUtils.getType(ValvoroSDK.getInstance()).type

    /**
     * A missing SDK instance or context yields an empty package name. Any exception is logged and
     * gives NO_DATA.
     */
    val applicationID: String
        get() = try {
            val packageName = ValvoroSDK.getInstance()?.applicationContext?.packageName ?: ""
            Uri.encode(packageName)
        } catch (e: Exception) {
            Loggi.e("GET_APPLICATION_ID_ERROR: ", e)
            NO_DATA
        }

    val randomU32Int: String
        get() {
            // The upper bound is exclusive, so the result lies between 1 and Int.MAX_VALUE minus
            // 1.
            val randomNumber = Random.nextInt(1, Int.MAX_VALUE)
            return randomNumber.toString()
        }

    @JvmStatic
    fun getEid3(): String {
        val builder = StringBuilder()
            .append("dvtp:")
            .append(tnsDeviceType)
            .append(":adid:")
            .append(userId)
            .append(":mac:")
            .append(deviceMac)

        val eid3 = builder.toString()
        Loggi.d("EID_3", "eid3 is: $eid3")

        return eid3
    }

    private val deviceMac: String
        get() = MacAddressHelper.getMacAddress()

    val lpdid: String
        get() = AdFoxProvider.getLpdid()

    /**
     * The current epoch milliseconds followed directly by a random number, with no separator.
     */
    fun regenerateSessionId() {
        sessionIdValue = Date().time.toString() + randomU32Int
    }

    val sessionId: String
        get() = sessionIdValue ?: ""

    fun regeneratePR() {
        prValue = randomU32Int
    }

    val PR: String
        get() = prValue ?: ""

    val ifaType: String
        get() = "sessionid"

    /**
     * Rewrites each value in place in the given map.
     */
    fun replaceRandomMustachesFromParams(params: MutableMap<String, String>) {
        for ((key, value) in params) {
            params[key] = replaceUniRandomMustaches(value)
        }
    }

    /**
     * Each pass replaces only the first remaining key, case-insensitively, with a new random
     * number, so every occurrence gets its own value. The loop stops once a pass leaves the text
     * unchanged.
     */
    fun replaceUniRandomMustaches(url: String): String {
        var resultUrl = url
        do {
            //Replace till can't anymore
            val tempUrl = resultUrl
            resultUrl = resultUrl.replaceFirst(
                Mustache.INSTANT_RAND_U32INT_UNI.mustacheKey,
                randomU32Int,
                true
            )
        } while (resultUrl != tempUrl)

        return resultUrl
    }

    fun getSocdemParams(epgId: String): Map<String, String> {
        return SocdemProvider.getSocdemParamsByEpgId(epgId)
    }

    private var sessionIdValue: String? = null

    private var prValue: String? = null
}
