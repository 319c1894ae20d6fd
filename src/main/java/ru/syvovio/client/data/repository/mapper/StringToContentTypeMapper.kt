/*
 * Resolves a server content-type string to the first ContentType with an equal serverName, or to
 * null when none matches.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.ContentType

class StringToContentTypeMapper @Inject constructor() : (String) -> ContentType? {

    override fun invoke(contentTypeServerName: String): ContentType? =
        ContentType.entries.find { contentTypeServerName == it.serverName }

}
