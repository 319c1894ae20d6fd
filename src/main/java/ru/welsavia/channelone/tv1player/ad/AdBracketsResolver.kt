/*
 * Resolves bracket placeholders in ad URLs and maps. It uses device values gathered once per
 * instance and session values kept in the caller's mutable map, which this class writes for the
 * play head, timestamp and cache-busting keys. Each prepare call refreshes the timestamp values
 * first.
 */
package ru.welsavia.channelone.tv1player.ad

import android.net.Uri
import java.util.EnumMap
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.url.Bracket

class AdBracketsResolver(
    private val currentSessionBrackets: MutableMap<String, String>
) {

    /**
     * The play head holds "-1" until a valid frame timestamp is set.
     */
    init {
        currentSessionBrackets[Bracket.MEDIAPLAYHEAD.bracketKey] = DEFAULT_DATA
    }

    private val deviceDependentlyBrackets: Map<String, String> = initDeviceDependentlyBrackets()

    private fun initUnknownOrNoDataBrackets(url: String) = Bracket.UNKNOWN_BRACKET.bracketKey.toRegex().replace(url, "")

    fun setFrameTimestamp(frameTimestamp: Long) {
        // A negative timestamp such as -5 stores "-1"; zero and above are formatted by
        // MustacheUtils.getPlayHead.
        currentSessionBrackets[Bracket.MEDIAPLAYHEAD.bracketKey] = when {
            frameTimestamp < 0L -> DEFAULT_DATA
            else -> MustacheUtils.getPlayHead(frameTimestamp)
        }
    }

    private fun updateDynamicVars() {
        currentSessionBrackets[Bracket.TIMESTAMP.bracketKey] = MustacheUtils.timestamp
        currentSessionBrackets[Bracket.CACHEBUSTING.bracketKey] = MustacheUtils.cacheBusting
    }

    private fun initDeviceDependentlyBrackets(): Map<String, String> {
        val brackets = EnumMap<Bracket, String>(Bracket::class.java)
        brackets[Bracket.USER_OS_NAME] = MustacheUtils.deviceOS
        brackets[Bracket.USER_OS_VER_MAJOR] = MustacheUtils.osVersionMajor
        brackets[Bracket.USER_OS_VER_MINOR] = MustacheUtils.osVersionMinor
        brackets[Bracket.DEVICE_VENDOR] = MustacheUtils.deviceVendor
        brackets[Bracket.DEVICE_MODEL] = MustacheUtils.deviceModel
        brackets[Bracket.IFA] = MustacheUtils.userId
        brackets[Bracket.IFATYPE] = MustacheUtils.ifaType
        brackets[Bracket.PAGEURL] = MustacheUtils.pageUrl
        brackets[Bracket.APPBUNDLE] = MustacheUtils.applicationID
        brackets[Bracket.SDK_VERSION] = MustacheUtils.sdkVersion
        brackets[Bracket.CLIENTUA] = DEFAULT_DATA
        brackets[Bracket.DOMAIN] = DEFAULT_DATA
        brackets[Bracket.VASTVERSIONS] = DEFAULT_DATA
        brackets[Bracket.PLAYERSIZE] = DEFAULT_DATA
        brackets[Bracket.USER_BROWSER] = DEFAULT_DATA
        brackets[Bracket.USER_BROWSER_VER_MAJOR] = DEFAULT_DATA
        brackets[Bracket.USER_BROWSER_VER_MINOR] = DEFAULT_DATA
        brackets[Bracket.EXPAND_BUTTON_KEY_CODE] = DEFAULT_DATA
        // Re-keyed by each bracket's placeholder text so the keys can be searched for in URLs.
        return brackets.mapKeys { it.key.bracketKey }
    }

    /**
     * Replaces every occurrence of each key, ignoring case, with the URL-encoded value.
     */
    private fun replaceBrackets(adRequestUrl: String, brackets: Map<String, String>): String {
        var source = adRequestUrl
        brackets.forEach { (key, value) ->
            source = source.replace(key, Uri.encode(value), true)
        }
        return source
    }

    /**
     * Synchronized because it writes the shared session map and then reads it.
     */
    @Synchronized
    fun prepareUrl(urlWithMustaches: String): String {
        updateDynamicVars()
        // Device brackets are applied first, so a key present in both maps takes the device value.
        return replaceBrackets(replaceBrackets(urlWithMustaches, deviceDependentlyBrackets), currentSessionBrackets)
    }

    fun getParamsFormAdEngine(): Map<String, String> {
        updateDynamicVars()
        // On a shared key the session value wins, since the right operand of + overrides.
        return deviceDependentlyBrackets + currentSessionBrackets
    }

    /**
     * Sets each declared String field whose value equals a bracket key, ignoring case, to that
     * key's raw value, making private fields accessible through reflection.
     */
    fun prepareFields(dataClass: Any) {
        getParamsFormAdEngine().forEach { source ->
            dataClass.javaClass.declaredFields.forEach {
                it.isAccessible = true
                val value = it.get(dataClass)
                if ((value as? String)?.lowercase() == source.key.lowercase()) {
                    it.set(dataClass, source.value)
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_DATA = "-1"
    }
}
