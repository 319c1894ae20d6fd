/*
 * Holds the page number that paged requests start from by default.
 */
package ru.syvovio.client.data.repository.paging

object PagingConstants {
    const val INITIAL_PAGE_NUMBER = 1
}
