/*
 * Maps a server string to the FavoriteContentType whose serverName equals it exactly.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.FavoriteContentType

class StringToFavoriteContentTypeMapper @Inject constructor() : (String) -> FavoriteContentType? {

    override fun invoke(favoriteContentTypeServerName: String): FavoriteContentType? {
        // Returns the first matching entry, or null when no entry has that name.
        return FavoriteContentType.entries.find { favoriteContentTypeServerName == it.serverName }
    }

}
