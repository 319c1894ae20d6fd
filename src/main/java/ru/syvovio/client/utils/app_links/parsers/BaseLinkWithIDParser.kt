/*
 * Shared getParams for parsers whose target is identified by the URL's last path segment.
 */
package ru.syvovio.client.utils.app_links.parsers

import android.net.Uri

import androidx.core.util.Pair

/**
 * Базовый класс парсинга ссылок с ID параметром.
 */
abstract class BaseLinkWithIDParser : BaseLinkParser() {

    /**
     * For example, .../x/issues/42?from=push gives ({id=42}, 3), since the query is not part of
     * the path. A URL with no path segment yields an empty map.
     */
    override fun getParams(url: String): Pair<HashMap<String, String>, Int> {
        val params = HashMap<String, String>().apply {
            Uri.parse(url)
                .lastPathSegment?.let {
                    put(ID, it)
                }
        }
        return Pair(params, getType())
    }

    companion object {
        const val ID = "id"
    }
}
