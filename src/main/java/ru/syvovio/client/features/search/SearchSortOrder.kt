/*
 * Declares two sort orders: DATE has ordinal zero and RELEVANCE has ordinal one.
 */
package ru.syvovio.client.features.search

enum class SearchSortOrder {
    DATE, RELEVANCE
}
