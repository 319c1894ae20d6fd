/*
 * Relative site paths for content models, built from each model's id or slug.
 */
package ru.syvovio.client.utils.extensions

import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.model.content.Article
import ru.syvovio.client.model.content.News
import ru.syvovio.client.model.content.Program
import ru.syvovio.client.model.content.Theme
import ru.syvovio.client.model.content.Video

val News.link get() = "/n/$id"

val Video.link get() = "/v/$id"

val Article.link get() = "/card/$id"

val Program.link get() = "/prog/$slug"

/**
 * A SUPER_TAG theme with id 7 links to /t/sobytie/7, and every other content type gets /t/theme/7.
 */
val Theme.link: String get() = when(contentType) {
    ContentType.SUPER_TAG -> "/t/sobytie/$id"
    else -> "/t/theme/$id"
}
