/*
 * Builds paged search results for several content categories and publishes the result counts the
 * server reports. Each public search method supplies a request lambda to doSearchPagingRequest,
 * which wraps it in a BasePagingSource and converts the response content models with the mapper.
 * Every page load goes through doSearchRequest. Only the response for page 1 updates the shared
 * searchCountInfo flow, so the flow holds the counts from the most recent first-page load of
 * whichever search ran last.
 */
package ru.syvovio.client.data.repository

import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.network.data.response.SearchCountInfoResponse
import ru.syvovio.client.data.network.data.response.SearchResponse
import ru.syvovio.client.data.repository.mapper.BaseContentModelResponseToBaseContentModelMapper
import ru.syvovio.client.data.repository.mapper.SearchCountInfoResponseToSearchCountInfoMapper
import ru.syvovio.client.data.repository.paging.BasePagingSource
import ru.syvovio.client.data.repository.paging.doPagingRequest
import ru.syvovio.client.features.search.SearchSortOrder
import ru.syvovio.client.model.SearchCountInfo
import ru.syvovio.client.utils.extensions.mapPaging

class SearchRepository @Inject constructor(
    private val ntvApiService: NtvApiService,
    private val baseContentModelResponseToBaseContentModelMapper: BaseContentModelResponseToBaseContentModelMapper,
    private val searchCountInfoResponseToSearchCountInfoMapper: SearchCountInfoResponseToSearchCountInfoMapper
) {

    /**
     * The API accepts only a boolean for ordering, so every order other than DATE is sent as
     * false.
     */
    private fun isSortByDate(sortOrder: SearchSortOrder): Boolean = sortOrder == SearchSortOrder.DATE

    /**
     * With replay 1 and DROP_OLDEST, new collectors receive the latest counts at once, and tryEmit
     * never fails for lack of buffer space.
     */
    private val _searchCountInfo = MutableSharedFlow<SearchCountInfo>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Exposes a read-only view, so only this class can emit counts.
     */
    val searchCountInfo: SharedFlow<SearchCountInfo>
        get() = _searchCountInfo.asSharedFlow()

    /**
     * Each search method returns a new paging pipeline for one category; query and sort order are
     * fixed for its lifetime, while page number and size come from the paging source.
     */
    fun searchAllPaging(query: String, sortOrder: SearchSortOrder) = doSearchPagingRequest { pageNumber, pageSize ->
        ntvApiService.searchAll(
            keyText = query,
            sortByDate = isSortByDate(sortOrder),
            page = pageNumber,
            perPage = pageSize
        )
    }

    fun searchNewsPaging(query: String, sortOrder: SearchSortOrder) = doSearchPagingRequest { pageNumber, pageSize ->
        ntvApiService.searchNews(
            keyText = query,
            sortByDate = isSortByDate(sortOrder),
            page = pageNumber,
            perPage = pageSize
        )
    }

    fun searchVideosPaging(query: String, sortOrder: SearchSortOrder) = doSearchPagingRequest { pageNumber, pageSize ->
        ntvApiService.searchVideos(
            keyText = query,
            sortByDate = isSortByDate(sortOrder),
            page = pageNumber,
            perPage = pageSize
        )
    }

    fun searchPersonsPaging(query: String, sortOrder: SearchSortOrder) = doSearchPagingRequest { pageNumber, pageSize ->
        ntvApiService.searchPersons(
            keyText = query,
            sortByDate = isSortByDate(sortOrder),
            page = pageNumber,
            perPage = pageSize
        )
    }

    fun searchProgramsPaging(query: String, sortOrder: SearchSortOrder) = doSearchPagingRequest { pageNumber, pageSize ->
        ntvApiService.searchPrograms(
            keyText = query,
            sortByDate = isSortByDate(sortOrder),
            page = pageNumber,
            perPage = pageSize
        )
    }

    fun searchThemesPaging(query: String, sortOrder: SearchSortOrder) = doSearchPagingRequest { pageNumber, pageSize ->
        ntvApiService.searchThemes(
            keyText = query,
            sortByDate = isSortByDate(sortOrder),
            page = pageNumber,
            perPage = pageSize
        )
    }

    fun searchArticlesPaging(query: String, sortOrder: SearchSortOrder) = doSearchPagingRequest { pageNumber, pageSize ->
        ntvApiService.searchArticles(
            keyText = query,
            sortByDate = isSortByDate(sortOrder),
            page = pageNumber,
            perPage = pageSize
        )
    }

    /**
     * Shared by every category: the lambda passed to BasePagingSource routes each page through
     * doSearchRequest so the counts side effect happens before the items are mapped.
     */
    private fun doSearchPagingRequest(request: suspend (Int, Int) -> SearchResponse) =
        BasePagingSource { pageNumber, pageSize -> doSearchRequest(pageNumber, pageSize, request) }
            .doPagingRequest()
            .mapPaging { response -> baseContentModelResponseToBaseContentModelMapper(response) ?: error("Unknown content obtained: $response") }

    private suspend fun doSearchRequest(
        pageNumber: Int,
        pageSize: Int,
        request: suspend (Int, Int) -> SearchResponse
    ): SearchResponse {
        val response = request(pageNumber, pageSize)
        // Runs only after the request returns; if the request throws, the previous counts stay in
        // the flow.
        updateSearchCountInfo(pageNumber, response.countInfo)
        return response
    }

    private fun updateSearchCountInfo(pageNumber: Int, searchCountInfoResponse: SearchCountInfoResponse) {
        // Counts are published only for page 1, so loading pages 1, 2 and 3 emits once, and a
        // refresh that reloads page 1 emits again.
        if (pageNumber != 1) {
            // Возможно имеет смысл обновлять кол-во результатов
            // по размеру выданных кусков поиска с разбивкой по категориям
            return
        }
        val result = searchCountInfoResponseToSearchCountInfoMapper(searchCountInfoResponse)
        // tryEmit is used because this function does not suspend; with the drop-oldest replay
        // buffer the value always replaces the previous one.
        _searchCountInfo.tryEmit(result)
    }

}
