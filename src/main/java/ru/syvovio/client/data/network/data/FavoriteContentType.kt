/*
 * Maps each favourite content kind to the name the server expects; note that SUPER_TAG is sent as
 * "topic".
 */
package ru.syvovio.client.data.network.data

enum class FavoriteContentType(val serverName: String) {
    TV_SHOW("tvshow"),
    SERIES("series"),
    TAG("tag"),
    SUPER_TAG("topic"),
    MOVIE("movie")
}
