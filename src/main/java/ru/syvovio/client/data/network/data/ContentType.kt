/*
 * Content kinds, each paired with a lowercase wire string; SUPER_TAG uses "topic" and TV_SHOW uses
 * "tvshow", not their constant names.
 */
package ru.syvovio.client.data.network.data

enum class ContentType(val serverName: String) {
    TV_SHOW("tvshow"),
    SERIES("series"),
    MOVIE("movie"),

    TAG("tag"),
    SUPER_TAG("topic"),

    NEWS("news"),

    EPISODE("episode"),
    VIDEO("video"),

    PERSON("person"),

    ARTICLE("article"),
    CHANNEL("channel")
}
