/*
 * Loads server content page by page for the Paging library: each load passes a page number and
 * size to the injected request, drops null items and takes the next key from the response. Loading
 * runs forward only, and failures are logged and returned as errors.
 */
package ru.syvovio.client.data.repository.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import ru.syvovio.client.data.network.data.response.PaginatedDataResponse
import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse
import ru.syvovio.client.utils.L

open class BasePagingSource<T : BaseContentModelResponse>(
    internal val initialPageNumber: Int = PagingConstants.INITIAL_PAGE_NUMBER,
    internal val request: suspend (pageNumber: Int, pageSize: Int) -> PaginatedDataResponse<T>
) : PagingSource<Int, T>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        return try {
            // A null key means the first load, so paging starts at initialPageNumber.
            val currentPage = params.key ?: initialPageNumber
            val response = request.invoke(currentPage, params.loadSize)
            LoadResult.Page(
                data = response.items.filterNotNull(),
                prevKey = null,
                nextKey = response.paging.nextPage
            )
        } catch (exception: Throwable) {
            L.e(exception)
            LoadResult.Error(exception)
        }
    }

    /**
     * Because prevKey is always null, this takes the nearest page's nextKey minus one, so a
     * nextKey of 4 gives 3.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? =
        state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
            }
        }
}
