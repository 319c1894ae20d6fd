/*
 * Matches team pages and inherits the last-segment ID extraction.
 */
package ru.syvovio.client.utils.app_links.parsers

import ru.syvovio.client.utils.app_links.LinkParserConstants

class TeamLinkParser : BaseLinkWithIDParser() {

    /**
     * Примеры ссылок находятся в паттерне LinkParser к переменной getRegexArray
     */
    private val regexTeamWithId = "http(s)?:\\/\\/(www.)?syvovio.ru\\/.+\\/team\\/\\w+(/)?"

    /**
     * Only one word segment may follow /team/, so .../x/team/sport matches (id=sport), while
     * .../x/team/sport/ivanov falls through to TeamMemberLinkParser.
     */
    override fun getRegexArray(): Array<String> = arrayOf(
        regexTeamWithId
    )

    override fun getType(): Int = LinkParserConstants.TEAM
}
