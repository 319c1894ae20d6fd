package ru.syvovio.client.utils.app_links.parsers

import ru.syvovio.client.utils.app_links.LinkParserConstants

class NewsLinkParser : BaseLinkWithIDParser() {
    /**
     * Примеры ссылок находятся в паттерне LinkParser к переменной getRegexArray
     */
    private val regexNews = "http(s)?://(www.)?syvovio.ru/.+/(news|theme_news)/.+"

    /**
     * Requires a path part before news or theme_news and a non-empty tail after it.
     */
    override fun getRegexArray(): Array<String> = arrayOf(
        regexNews
    )

    override fun getType() = LinkParserConstants.NEWS
}
