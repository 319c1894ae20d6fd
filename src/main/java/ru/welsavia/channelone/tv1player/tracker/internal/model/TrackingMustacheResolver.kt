/*
 * Builds the final statistics URL for one template in resolve. Four layers of values are merged
 * into one EnumMap, each overriding the ones before it. They are: device and session values
 * rebuilt on each call, values kept through setValue under this object's lock, the container's
 * time and ad counters, and the container's per-event values. Random mustaches are replaced first,
 * and every other value is URL-encoded and matched without regard to case.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import java.util.EnumMap
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.url.Mustache

/**
 * Fills the mustaches of statistics URLs: the values the tracker was told, the current programme,
 * the time counters and the per-event values of a MustacheContainer. Device and application values
 * and the removal of unknown mustaches come from ApiMustacheResolverImpl.
 */
internal class TrackingMustacheResolver(
    private val timeCountsResolver: TimeCountsResolver
) {

    /**
     * Guarded by this object's monitor: setValue and getValue are synchronized, and resolve copies
     * the map inside synchronized(this).
     */
    private val values: MutableMap<Mustache, String> = EnumMap(Mustache::class.java)

    /**
     * Read without the lock on every resolve; when it is null, no programme mustaches are filled.
     */
    var epgProvider: EpgProvider? = null

    /**
     * Null removes the key, so the mustache is no longer filled from here, as when a mid-roll slot
     * time is cleared.
     */
    @Synchronized
    fun setValue(mustache: Mustache, value: String?) {
        if (value == null) values.remove(mustache) else values[mustache] = value
    }

    @Synchronized
    fun getValue(mustache: Mustache): String? = values[mustache]

    /**
     * A container for the event with the current time and counters.
     */
    fun createContainer(eventName: String): MustacheContainer = MustacheContainer().apply {
        setEventName(eventName)
        refreshTime()
        setTimers(timeCountsResolver)
    }

    /**
     * Later putAll calls override earlier ones. Per-event values beat ad counters, ad counters
     * beat time counters, time counters beat stored values, and stored values beat dynamic ones.
     * For example, a stored PROGRAMME_ID wins over the current programme's id.
     */
    fun resolve(urlWithMustaches: String, container: MustacheContainer): String {
        val replacements: MutableMap<Mustache, String> = EnumMap(Mustache::class.java)
        replacements.putAll(dynamicValues())
        // The map is copied under the lock, so a setter on another thread cannot change it during
        // the copy.
        synchronized(this) { replacements.putAll(values) }
        container.getTimeCounterMustaches()?.let { replacements.putAll(it) }
        container.getAdCounterMustaches()?.let { replacements.putAll(it) }
        replacements.putAll(container.getMustachesForRequest())

        // Random mustaches are handled before the map, so they never pass through the loop below.
        var url = MustacheUtils.replaceUniRandomMustaches(urlWithMustaches)
        // Matching ignores case, and Uri.encode encodes each value, so "a b/c" goes in as
        // "a%20b%2Fc".
        replacements.forEach { (mustache, value) ->
            url = url.replace(mustache.mustacheKey, Uri.encode(value), true)
        }
        return ApiMustacheResolverImpl.createValidUrl(url)
    }

    /**
     * Rebuilt on every resolve, so the session, device and programme values reflect the moment
     * each URL is resolved.
     */
    private fun dynamicValues(): Map<Mustache, String> {
        val result: MutableMap<Mustache, String> = EnumMap(Mustache::class.java)
        result[Mustache.SESSION_ID] = MustacheUtils.sessionId
        result[Mustache.PR] = MustacheUtils.PR
        result[Mustache.INSTANT_RAND_U32INT] = MustacheUtils.randomU32Int
        result[Mustache.CLIENT_TIME_ZONE_OFFSET] = MustacheUtils.timeZoneOffset
        result[Mustache.TNS_DEVICE_TYPE] = MustacheUtils.tnsDeviceType
        result[Mustache.DEVICE_TYPE] = MustacheUtils.deviceType
        result[Mustache.EVENT_TYPE] = MustacheUtils.eventType
        result[Mustache.USER_OS_NAME] = MustacheUtils.deviceOS
        result[Mustache.USER_OS_VER_MAJOR] = MustacheUtils.osVersionMajor
        result[Mustache.USER_OS_VER_MINOR] = MustacheUtils.osVersionMinor
        result[Mustache.DEVICE_MODEL] = MustacheUtils.deviceModel
        result[Mustache.DEVICE_VENDOR] = MustacheUtils.deviceVendor
        // Without a provider or a current programme, none of the programme mustaches are set.
        epgProvider?.currentProgram?.let { program ->
            result[Mustache.PROGRAMME_ID] = program.programId
            result[Mustache.PROJECT_ID] = program.projectId
            result[Mustache.SEASON_ID] = program.seasonId
            // Optional contractor ids are left out when null instead of being set to an empty
            // string.
            program.programIdContractor?.let { result[Mustache.CONTRACTOR_PROJECT_ID] = it }
            program.seasonIdContractor?.let { result[Mustache.CONTRACTOR_SEASON_ID] = it }
            // Ids are joined with a colon, so categories 12 and 40 give "12:40", and an empty list
            // gives an empty string.
            program.categories?.joinToString(":") { it.categoryIdInContractorEpg }
                ?.let { result[Mustache.CONTRACTOR_CATEGORY_ID] = it }
            program.episodes?.joinToString(":") { it.id }?.let { result[Mustache.CONTRACTOR_EPISODE_ID] = it }
        }
        return result
    }
}
