/*
 * Replaces mustache placeholders in ad URLs, parameter maps and reflected object fields with
 * values built on each call. Every use rebuilds the map from MustacheUtils random and session
 * values, the current EPG program's contractor ids and the socdem data for epgId, so random values
 * differ between calls. In params and fields, any placeholders left unresolved are then stripped
 * with the UNKNOWN_MUSTACHE pattern.
 */
package ru.welsavia.channelone.tv1player.ad

import android.net.Uri
import java.util.HashMap
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.PreferencesHelper

class AdMustacheResolver(
    private val epgProvider: EpgProvider?,
    private val currentSessionMustaches: Map<String, String>,
    private val epgId: String,
    private val preferencesHelper: PreferencesHelper
) {

    fun prepareUrl(url: String): String {
        var result = url
        // Keys match ignoring case and values are URL-encoded; MustacheUtils then handles any
        // remaining uni-random mustaches.
        initAdMustaches().forEach { string ->
            result = result.replace(string.key, Uri.encode(string.value), true)
        }
        return MustacheUtils.replaceUniRandomMustaches(result)
    }

    fun prepareParamsList(params: HashMap<String, String>): HashMap<String, String> {
        // Values are substituted raw, without URL encoding, and the caller's map is modified in
        // place and returned.
        initAdMustaches().forEach { source ->
            params.forEach { entry ->
                params[entry.key] = entry.value.replace(source.key, source.value, true)
            }
        }
        MustacheUtils.replaceRandomMustachesFromParams(params)
        params.forEach { entry ->
            params[entry.key] = initUnknownOrNoDataMustaches(entry.value)
        }
        return params
    }

    fun prepareFields(dataClass: Any) {
        initAdMustaches().forEach { source ->
            dataClass.javaClass.declaredFields.forEach {
                it.isAccessible = true
                val value = it.get(dataClass)
                if ((value as? String)?.lowercase() == source.key.lowercase()) {
                    it.set(dataClass, source.value)
                }
            }
        }
        // In a second pass, any mustache that a String field still holds after matching is
        // removed.
        dataClass.javaClass.declaredFields.forEach {
            it.isAccessible = true
            val value = it.get(dataClass)
            if (value is String) {
                it.set(dataClass, initUnknownOrNoDataMustaches(value))
            }
        }
    }

    fun getParamsFormAdEngine(): Map<String, String> {
        // Adding currentSessionMustaches again makes session values override socdem values on
        // shared keys.
        val adMustachesMap = initAdMustaches().map { (key, value) ->
            key to value
        }.toMap(HashMap())
        return adMustachesMap + currentSessionMustaches
    }

    private fun initAdMustaches(): Map<String, String> {
        val map: MutableMap<Mustache, String> = hashMapOf(
            Mustache.INSTANT_RAND_U32INT to MustacheUtils.randomU32Int,
            Mustache.PR to MustacheUtils.PR,
            Mustache.ADFOX_EID3 to MustacheUtils.getEid3(),
            Mustache.LPD_ID to MustacheUtils.lpdid,
            Mustache.SESSION_ID to MustacheUtils.sessionId,
            Mustache.UID to MustacheUtils.userId,
            Mustache.SDK_VERSION to MustacheUtils.sdkVersion
        )

        // With no provider or no current program, all four contractor ids are null and are
        // skipped.
        val currentProgram = epgProvider?.currentProgram
        val contractorProjectId = currentProgram?.programIdContractor
        val contractorSeasonId = currentProgram?.seasonIdContractor
        // Several categories or episodes are joined with colons, e.g. category ids 12 and 7 give
        // "12:7"; an empty list gives "" and is skipped.
        val contractorCategoryId = currentProgram?.categories?.joinToString(":") { it.categoryIdInContractorEpg.toString() }
        val contractorEpisodeId = currentProgram?.episodes?.joinToString(":") { it.num.toString() }

        if (!contractorProjectId.isNullOrEmpty()) map[Mustache.CONTRACTOR_PROJECT_ID] = contractorProjectId
        if (!contractorSeasonId.isNullOrEmpty()) map[Mustache.CONTRACTOR_SEASON_ID] = contractorSeasonId
        if (!contractorCategoryId.isNullOrEmpty()) map[Mustache.CONTRACTOR_CATEGORY_ID] = contractorCategoryId
        if (!contractorEpisodeId.isNullOrEmpty()) map[Mustache.CONTRACTOR_EPISODE_ID] = contractorEpisodeId

        val socdem = MustacheUtils.getSocdemParams(epgId)

        // Later maps win on duplicate keys: session mustaches override the built-in ones and
        // socdem overrides both.
        return map.entries.associate {
            it.key.mustacheKey to it.value
        } + currentSessionMustaches + socdem
    }

    private fun initUnknownOrNoDataMustaches(url: String) = Mustache.UNKNOWN_MUSTACHE.mustacheKey.toRegex().replace(url, "")
}
