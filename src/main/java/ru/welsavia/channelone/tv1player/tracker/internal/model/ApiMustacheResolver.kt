/*
 * Declares the operations for filling placeholders in tracking URLs and for storing the values
 * that later substitutions use.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

interface ApiMustacheResolver {

    fun createValidUrl(urlWithMustaches: String): String

    fun resolveProgrammeId(url: String, programmeId: String): String

    fun setCustomCdnDomain(customCdnDomain: String)

    fun setConfigCheckSum(checksum: String)

    fun setEpgId(epgId: String)
}
