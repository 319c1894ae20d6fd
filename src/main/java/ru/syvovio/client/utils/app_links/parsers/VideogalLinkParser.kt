package ru.syvovio.client.utils.app_links.parsers

import ru.syvovio.client.utils.app_links.LinkParserConstants

class VideogalLinkParser : BaseLinkWithIDParser() {
    /**
     * Примеры ссылок находятся в паттерне LinkParser к переменной getRegexArray
     */
    private val regex = "http(s)?://(www.)?syvovio.ru/.+/videogal/.+"

    override fun getRegexArray(): Array<String> = arrayOf(
        regex
    )

    override fun getType() = LinkParserConstants.VIDEOGAL
}
