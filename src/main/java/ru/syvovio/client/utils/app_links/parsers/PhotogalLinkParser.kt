package ru.syvovio.client.utils.app_links.parsers

import ru.syvovio.client.utils.app_links.LinkParserConstants

class PhotogalLinkParser : BaseLinkWithIDParser() {
    /**
     * Примеры ссылок находятся в паттерне LinkParser к переменной getRegexArray
     */
    private val regex = "http(s)?://(www.)?syvovio.ru/.+/photogal/.+"

    /**
     * Requires a path part before photogal and a non-empty tail after it.
     */
    override fun getRegexArray(): Array<String> = arrayOf(
        regex
    )

    override fun getType() = LinkParserConstants.PHOTOGAL
}
