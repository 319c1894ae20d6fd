/*
 * Distinct type codes that parsers return from getType and parseTarget passes back for navigation.
 */
package ru.syvovio.client.utils.app_links

/**
 * Список типов парсеров.
 */
object LinkParserConstants {
    const val ABOUT = 1
    const val NEWS = 2
    const val ISSUES = 3
    const val VIDEOGAL = 4
    const val TEAM = 5
    const val TEAM_MEMBER = 6
    const val PHOTOGAL = 7
}
