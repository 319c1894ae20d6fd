/*
 * Pairs one page of items of any type with its paging metadata.
 */
package ru.syvovio.client.model

data class PaginatedData<T>(
    val paging: Paging,
    val items: List<T>
)
