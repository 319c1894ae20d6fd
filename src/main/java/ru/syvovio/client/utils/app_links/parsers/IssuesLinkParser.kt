package ru.syvovio.client.utils.app_links.parsers

import ru.syvovio.client.utils.app_links.LinkParserConstants

class IssuesLinkParser : BaseLinkWithIDParser() {
    /**
     * Примеры ссылок находятся в паттерне LinkParser к переменной getRegexArray
     */
    private val regex = "http(s)?://(www.)?syvovio.ru/.+/issues/.+"

    /**
     * Requires a path part before issues and a non-empty tail after it.
     */
    override fun getRegexArray(): Array<String> = arrayOf(
        regex
    )

    override fun getType() = LinkParserConstants.ISSUES
}
