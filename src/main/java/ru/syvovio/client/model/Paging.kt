/*
 * Describes one page's position within results; previousPage and nextPage are nullable, so a
 * neighbouring page may be absent.
 */
package ru.syvovio.client.model

data class Paging(
    val totalItems: Int,
    val currentPage: Int,
    val pageSize: Int,
    val totalPages: Int,
    val previousPage: Int?,
    val nextPage: Int?
)
