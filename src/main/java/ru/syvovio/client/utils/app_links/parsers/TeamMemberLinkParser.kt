/*
 * Parses team member URLs, reading the last two path segments rather than the single ID the other
 * parsers take.
 */
package ru.syvovio.client.utils.app_links.parsers

import android.net.Uri

import androidx.core.util.Pair

import ru.syvovio.client.utils.app_links.LinkParserConstants

class TeamMemberLinkParser : BaseLinkParser() {

    /**
     * Примеры ссылок находятся в паттерне LinkParser к переменной getRegexArray
     */
    private val regexTeamMember = "http(s)?://(www.)?syvovio.ru/.+/team/\\w+/\\w+(/)?"

    override fun getParams(url: String): Pair<HashMap<String, String>, Int> {
        val uri = Uri.parse(url)
        val memberId = uri.lastPathSegment
        // The regex guarantees .../team/<team>/<member>. For .../x/team/sport/ivanov the segments
        // are [x, team, sport, ivanov], giving team_id=sport and member_id=ivanov. A URL with
        // fewer than two segments would throw here.
        val teamId = uri.pathSegments[uri.pathSegments.size - 2]

        val params = HashMap<String, String>().apply {
            if (memberId != null && teamId != null) {
                put(MEMBER_ID, memberId)
                put(TEAM_ID, teamId)
            }
        }
        return Pair(params, getType())
    }

    override fun getRegexArray(): Array<String> = arrayOf(
        regexTeamMember
    )

    override fun getType(): Int = LinkParserConstants.TEAM_MEMBER

    companion object {
        const val MEMBER_ID = "member_id"
        const val TEAM_ID = "team_id"
    }
}
