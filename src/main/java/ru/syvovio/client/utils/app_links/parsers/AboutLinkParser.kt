package ru.syvovio.client.utils.app_links.parsers

import ru.syvovio.client.utils.app_links.LinkParserConstants

class AboutLinkParser : BaseLinkWithIDParser() {

    /**
     * Примеры ссылок находятся в паттерне LinkParser к переменной getRegexArray
     */
    private val regexAboutWithId = "http(s)?://(www.)?syvovio.ru/.+/(about|texts)/.+"

    /**
     * Matches http or https, an optional www, at least one path part before about or texts, and a
     * non-empty tail after it.
     */
    override fun getRegexArray(): Array<String> = arrayOf(
        regexAboutWithId
    )

    override fun getType(): Int = LinkParserConstants.ABOUT
}
