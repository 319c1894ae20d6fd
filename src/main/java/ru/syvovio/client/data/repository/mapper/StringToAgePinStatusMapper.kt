/*
 * Returns the first AgePinStatus whose serverName equals the given string, or null when none does.
 * A null input matches only an entry whose serverName is null.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.AgePinStatus

class StringToAgePinStatusMapper @Inject constructor() : ((String?) -> AgePinStatus?) {

    override fun invoke(contentTypeServerName: String?): AgePinStatus? {
        return AgePinStatus.entries.find { contentTypeServerName == it.serverName }
    }
}
