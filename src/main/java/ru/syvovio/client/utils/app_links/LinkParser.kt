package ru.syvovio.client.utils.app_links

import androidx.core.util.Pair

/**
 * Для возможности быстрого добавления и понимая правил, нужно придерживаться паттерна для создание парсеров ссылок.
 * Это реализовано в интерфейсе LinkParser.
 * Минимальный алгоритм:
 * - получение всего списка поддерживаемых ссылок (через getRegexArray())
 * - проверка схожести ссылки с поддерживаемыми ссылками (checkProperParser)
 * - парсинг данных, хранение в Pair<Map<String, String>, Int>,
 * где первое значение это данные запроса, второе - тип парсера для навигации.
 *
 * Для создания парсера, нужно наследоваться от BaseLinkParser но рекомендуется
 * использовать BaseLinkWithIDParser, т.к. он реализует getParams() готовый.
 */
interface LinkParser {

    /**
     * Итоговый тип парсера. По нему будет происходить навигация после парсинга ссылки.
     */
    fun getType(): Int

    /**
     * Массив всех типов ссылок, которые поддерживает парсер. Например, для новостей:
     * - /n/news-271368
     * - /n/news/1941/06/22/zayavlenye
     * - /theme_news/
     * - /card/category/novyj-god-nachnetsa-s-nashestvija-zombi-1
     *
     * Каждая строка в виде паттерна регулярное выражение. Разница между паттернами нужна для
     * дополнительной проверки параметров, которые нужно парсить.
     */
    fun getRegexArray(): Array<String>

    /**
     * Проверка на вхождение url в спписок getRegexArray()
     */
    fun checkProperParser(url: String): Int?

    /**
     * Получение параметров. Например, в запрос нужно отправить ID.
     * В общем случае Pair<Map<BaseLinkWithIDParser.ID, [id]>, parser.getType()>
     */
    fun getParams(url: String): Pair<HashMap<String, String>, Int>
}
