/*
 * Turns an incoming site URL into navigation data: the first parser whose patterns match builds
 * the parameter map and type code.
 */
package ru.syvovio.client.utils.app_links

import androidx.core.util.Pair

import ru.syvovio.client.utils.app_links.parsers.AboutLinkParser
import ru.syvovio.client.utils.app_links.parsers.IssuesLinkParser
import ru.syvovio.client.utils.app_links.parsers.NewsLinkParser
import ru.syvovio.client.utils.app_links.parsers.PhotogalLinkParser
import ru.syvovio.client.utils.app_links.parsers.TeamLinkParser
import ru.syvovio.client.utils.app_links.parsers.TeamMemberLinkParser
import ru.syvovio.client.utils.app_links.parsers.VideogalLinkParser

object AppLinksHelper {
    fun parseTarget(url: String): Pair<HashMap<String, String>, Int>? {
        val parseMap = arrayOf(
            NewsLinkParser(),
            PhotogalLinkParser(),
            TeamLinkParser(),
            TeamMemberLinkParser(),
            IssuesLinkParser(),
            AboutLinkParser(),
            VideogalLinkParser()
        )

        val parser = parseMap.find { it.checkProperParser(url) != null }
        return parser?.getParams(url)
    }
}
