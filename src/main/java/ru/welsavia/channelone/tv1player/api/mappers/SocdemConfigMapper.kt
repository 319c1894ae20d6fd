/*
 * Turns the config's socdem entry into the Socdem model. It copies the URL and the token, and
 * replaces a missing params map with an empty one.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import ru.welsavia.channelone.tv1player.api.entries.SocdemEntry
import ru.welsavia.channelone.tv1player.api.model.Socdem

/**
 * A missing entry gives a Socdem without URL and token, which turns the socdem requests off.
 */
object SocdemConfigMapper {

    fun map(socdemEntry: SocdemEntry?) = Socdem(
        apiUrl = socdemEntry?.apiUrl,
        token = socdemEntry?.token,
        socdemParamsMap = socdemEntry?.params.orEmpty()
    )
}
