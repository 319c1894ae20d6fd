/*
 * Copies paging fields into Paging unchanged, except for the current page.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.PagingResponse
import ru.syvovio.client.model.Paging

class PagingResponseToPagingMapper @Inject constructor() : (PagingResponse) -> Paging {

    override fun invoke(response: PagingResponse): Paging {

        // currentPage falls back to page and then to 1: currentPage null and page 3 gives 3, both
        // null gives 1.
        return Paging(
            totalItems = response.totalItems,
            currentPage = response.currentPage ?: response.page ?: 1,
            pageSize = response.pageSize,
            totalPages = response.totalPages,
            previousPage = response.previousPage,
            nextPage = response.nextPage,
        )
    }
}
