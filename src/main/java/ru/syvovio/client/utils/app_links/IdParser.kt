/*
 * Single-method contract returning a String; implementations supply both the input and the
 * parsing.
 */
package ru.syvovio.client.utils.app_links

interface IdParser {
    fun parseFirstId(): String
}
