/*
 * Fills placeholder keys in tracking URLs from two process-wide enum-keyed tables, one for
 * mustache keys and one for bracket keys. Both tables are filled from MustacheUtils when the
 * object is first touched, so the device values in them are read once. The three setters later add
 * or overwrite entries in the mustache table. createValidUrl substitutes URL-encoded values for
 * every stored key and then deletes whatever the unknown-key patterns still match.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import java.util.EnumMap
import ru.welsavia.channelone.tv1player.url.Bracket
import ru.welsavia.channelone.tv1player.url.Mustache

object ApiMustacheResolverImpl : ApiMustacheResolver {

    /**
     * Values are computed once at initialisation, so SID holds one random UUID for the whole
     * process rather than a new one per URL.
     */
    private val deviceDependentlyMustaches: MutableMap<Mustache, String> =
        initDeviceDependentlyMustaches()

    private val deviceDependentlyBrackets: MutableMap<Bracket, String> =
        initDeviceDependentlyBrackets()

    /**
     * Matching is case-insensitive, and each value goes through Uri.encode before insertion. Keys
     * that appear in the URL but have no entry in either table are not filled here; the last two
     * steps remove them.
     */
    override fun createValidUrl(urlWithMustaches: String): String {
        var resultUrl = urlWithMustaches

        //Init all mustaches and brackets
        synchronized(this) {
            deviceDependentlyMustaches.forEach {
                val replacement = Uri.encode(it.value)
                resultUrl = resultUrl.replace(
                    it.key.mustacheKey,
                    replacement,
                    true
                )
            }

            deviceDependentlyBrackets.forEach {
                val replacement = Uri.encode(it.value)
                resultUrl = resultUrl.replace(
                    it.key.bracketKey,
                    replacement,
                    true
                )
            }

            // These passes run after substitution, so keys that do have values are already
            // replaced before the catch-all deletion.
            resultUrl = initUnknownOrNoDataMustaches(resultUrl)
            resultUrl = initUnknownOrNoDataBrackets(resultUrl)
        }

        return resultUrl
    }

    /**
     * Unlike createValidUrl, this replacement is case-sensitive and inserts the programme id
     * without URL encoding.
     */
    override fun resolveProgrammeId(url: String, programmeId: String): String {
        return url.replace(
            Mustache.PROGRAMME_ID.mustacheKey,
            programmeId
        )
    }

    /**
     * Stored in the shared mustache table. The value replaces any earlier one and appears in the
     * next createValidUrl result.
     */
    override fun setCustomCdnDomain(customCdnDomain: String) {
        deviceDependentlyMustaches[Mustache.CUSTOM_CDN_DOMAIN] = customCdnDomain
    }

    override fun setConfigCheckSum(checksum: String) {
        deviceDependentlyMustaches[Mustache.CONFIG_CHECKSUM_SHA256] = checksum
    }

    override fun setEpgId(epgId: String) {
        deviceDependentlyMustaches[Mustache.EPG_ID] = epgId
    }

    /**
     * The key text is treated as a regular expression, and every match is replaced with an empty
     * string.
     */
    private fun initUnknownOrNoDataMustaches(url: String): String {
        return url.replace(
            Mustache.UNKNOWN_MUSTACHE.mustacheKey.toRegex(),
            ""
        )
    }

    private fun initUnknownOrNoDataBrackets(url: String): String {
        return url.replace(
            Bracket.UNKNOWN_BRACKET.bracketKey.toRegex(),
            ""
        )
    }

    private fun initDeviceDependentlyMustaches(): MutableMap<Mustache, String> {
        val replacements = EnumMap<Mustache, String>(Mustache::class.java)

        replacements[Mustache.APPLICATION_ID] = MustacheUtils.applicationID
        replacements[Mustache.STREAMING_SERVICE_APP_ID] = MustacheUtils.applicationID
        replacements[Mustache.OS_NAME_AND_VERSION] = MustacheUtils.osNameAndVersion
        replacements[Mustache.UID] = MustacheUtils.userId
        replacements[Mustache.SID] = MustacheUtils.sId
        replacements[Mustache.SDK_VERSION] = MustacheUtils.sdkVersion

        return replacements
    }

    private fun initDeviceDependentlyBrackets(): MutableMap<Bracket, String> {
        val replacements = EnumMap<Bracket, String>(Bracket::class.java)

        replacements[Bracket.USER_OS_NAME] = MustacheUtils.deviceOS
        replacements[Bracket.USER_OS_VER_MAJOR] = MustacheUtils.osVersionMajor
        replacements[Bracket.USER_OS_VER_MINOR] = MustacheUtils.osVersionMinor
        replacements[Bracket.DEVICE_VENDOR] = MustacheUtils.deviceVendor
        replacements[Bracket.DEVICE_MODEL] = MustacheUtils.deviceModel
        replacements[Bracket.IFA] = MustacheUtils.userId
        replacements[Bracket.IFATYPE] = MustacheUtils.ifaType
        replacements[Bracket.PAGEURL] = MustacheUtils.pageUrl
        replacements[Bracket.APPBUNDLE] = MustacheUtils.applicationID
        replacements[Bracket.SDK_VERSION] = MustacheUtils.sdkVersion

        return replacements
    }
}
