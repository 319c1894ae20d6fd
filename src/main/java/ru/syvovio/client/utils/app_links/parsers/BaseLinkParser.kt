package ru.syvovio.client.utils.app_links.parsers

import java.util.regex.Pattern

import ru.syvovio.client.utils.app_links.LinkParser

/**
 * Базовый класс парсинга ссылок содержит в себе проверку на соответствие
 * ссылки необходимым условиям.
 *
 * Примеры ссылок находятся в паттерне LinkParser к переменной getRegexArray
 */
abstract class BaseLinkParser : LinkParser {

    /**
     * Returns the index of the last pattern in getRegexArray that matches the whole url, or null
     * if none does. Each pattern is recompiled on every call.
     */
    override fun checkProperParser(url: String) =
        getRegexArray()
            .mapIndexed { index, regex ->
                if (Pattern.compile(regex).matcher(url).matches()) index else null
            }
            .findLast { it != null }
}
