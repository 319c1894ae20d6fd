/*
 * Drives a paged search screen: the query, filter and sort order are held in three state flows,
 * and any change to them is debounced for 100 ms before flatMapLatest starts a fresh repository
 * search and cancels the previous one. After trimming, queries shorter than three characters reset
 * all inputs to their defaults, signal clearData and yield an empty page. Picking a filter applies
 * a default sort order until the user chooses one. A collector on the repository's count info
 * falls back to ALL when the current filter has no results.
 */
package ru.syvovio.client.features.search

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.recyclerview.widget.DiffUtil
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.Search
import ru.syvovio.client.data.repository.SearchRepository
import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.model.SearchCountInfo
import ru.syvovio.client.model.content.BaseContentModel
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.mapPaging

class SearchViewModel @Inject constructor(
        private val searchRepository: SearchRepository,
        private val analyticsTrackerRouter: AnalyticsTrackerRouter
) : BaseViewModel() {

    companion object {
        private const val DEFAULT_QUERY = ""
        private const val MIN_SEARCH_QUERY_LENGTH = 3
        private val DEFAULT_SORT_ORDER = SearchSortOrder.DATE
        private val DEFAULT_FILTER = SearchFilter.ALL
    }

    /**
     * Set only by sortOrderChanged and cleared only by resetSearch. While it is true, filter
     * changes keep the user's sort order.
     */
    private var sortOrderChangedByUser = false

    private val _sortOrder = MutableStateFlow<SearchSortOrder>(DEFAULT_SORT_ORDER)
    val sortOrder = _sortOrder.asStateFlow()

    private val _filter = MutableStateFlow(DEFAULT_FILTER)
    val filter = _filter.asStateFlow()

    private val _query = MutableStateFlow(DEFAULT_QUERY)

    /**
     * There is no replay, so a signal emitted while nothing collects is lost. The single
     * DROP_OLDEST slot means tryEmit always succeeds and merges rapid resets into one.
     */
    private val _clearData = MutableSharedFlow<Unit>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val clearData = _clearData.asSharedFlow()

    val searchCountInfo: SharedFlow<SearchCountInfo>
        get() = searchRepository.searchCountInfo

    /**
     * The lambda rereads all three current values instead of using the emitted one. A burst of
     * changes within 100 ms, such as a filter change that also sets the sort order, therefore runs
     * one search with the final values. The state flows' initial values start a first search with
     * an empty query.
     */
    val pagingData = merge(_sortOrder, _filter, _query)
            .debounce(100L)
            .flatMapLatest { search(_query.value.trim(), _sortOrder.value, _filter.value) }

    init {
        initFilterObserver()
    }

    fun sortOrderChanged(newSortOrder: SearchSortOrder) {
        L.e("Search sort order changed to: $newSortOrder")
        sortOrderChangedByUser = true
        _sortOrder.tryEmit(newSortOrder)
    }

    fun filterChanged(newFilter: SearchFilter) {
        L.e("Search filter changed to: $newFilter")
        // The sort order is emitted before the filter so both changes fall inside the same
        // debounce window.
        applyDefaultSortOrderByFilterIfNeed(newFilter)
        _filter.tryEmit(newFilter)
    }

    fun queryChanged(newQuery: String) {
        _query.tryEmit(newQuery)
    }

    // Falls back to the ALL filter when the current filter has no results
    private fun initFilterObserver() {
        launchSafe {
            // The check uses whatever filter is current when counts arrive. For example, videos =
            // 0 with VIDEOS selected switches to ALL and triggers a new search. ALL always maps to
            // false and re-emits ALL, which the state flow ignores as an equal value.
            searchCountInfo.map { hasResultsForFilter(it, _filter.value) }
                    .filter { !it }
                    .onEach { _filter.tryEmit(SearchFilter.ALL) }
                    .collect()
        }
    }

    private fun applyDefaultSortOrderByFilterIfNeed(newFilter: SearchFilter) {
        if (sortOrderChangedByUser) return
        // For example, choosing PERSONS with no user choice yields RELEVANCE, and switching back
        // to NEWS restores DATE.
        val order = when (newFilter) {
            SearchFilter.ALL, SearchFilter.NEWS -> SearchSortOrder.DATE
            else -> SearchSortOrder.RELEVANCE
        }
        _sortOrder.tryEmit(order)
    }

    private fun search(
            query: String,
            sortOrder: SearchSortOrder,
            filter: SearchFilter
    ): Flow<PagingData<BaseContentModelWrapper>> {
        L.e("Search: sort: $sortOrder, filter: $filter, query: $query")
        // "  ab " trims to "ab", whose length 2 is below 3, so it resets. Reset values equal to
        // current ones are ignored by the state flows, so a repeated reset stops retriggering.
        if (query.length < MIN_SEARCH_QUERY_LENGTH) {
            resetSearch()
            return flowOf(PagingData.empty())
        }
        // This fires once per debounced search, not once per keystroke.
        analyticsTrackerRouter.routeEvent(Search("Search", query))

        // The cached flow keeps loaded pages when the UI collects again. Each new search builds
        // its own cached flow.
        return searchPagingDataFlowByFilter(filter, query, sortOrder)
                .mapPaging { BaseContentModelWrapper(data = it) }
                .cachedIn(viewModelScope)
    }

    private fun searchPagingDataFlowByFilter(
            filter: SearchFilter,
            query: String,
            sortOrder: SearchSortOrder
    ): Flow<PagingData<BaseContentModel>> {
        return when (filter) {
            SearchFilter.ALL -> searchRepository.searchAllPaging(query, sortOrder)
            SearchFilter.NEWS -> searchRepository.searchNewsPaging(query, sortOrder)
            SearchFilter.VIDEOS -> searchRepository.searchVideosPaging(query, sortOrder)
            SearchFilter.PROGRAMS -> searchRepository.searchProgramsPaging(query, sortOrder)
            SearchFilter.PERSONS -> searchRepository.searchPersonsPaging(query, sortOrder)
            SearchFilter.THEMES -> searchRepository.searchThemesPaging(query, sortOrder)
            SearchFilter.ARTICLES -> searchRepository.searchArticlesPaging(query, sortOrder)
        }
    }

    private fun resetSearch() {
        _sortOrder.tryEmit(DEFAULT_SORT_ORDER)
        _filter.tryEmit(DEFAULT_FILTER)
        _query.tryEmit(DEFAULT_QUERY)
        _clearData.tryEmit(Unit)
        // Cleared so the next filter choice applies its default sort order again.
        sortOrderChangedByUser = false
    }

    private fun hasResultsForFilter(info: SearchCountInfo, filter: SearchFilter): Boolean {
        return when (filter) {
            SearchFilter.NEWS -> info.news > 0
            SearchFilter.VIDEOS -> info.videos > 0
            SearchFilter.PROGRAMS -> info.programs > 0
            SearchFilter.PERSONS -> info.persons > 0
            // The THEMES filter is checked against the topics count.
            SearchFilter.THEMES -> info.topics > 0
            SearchFilter.ARTICLES -> info.articles > 0
            else -> false
        }
    }

    data class BaseContentModelWrapper(val data: BaseContentModel) {
        companion object {
            /**
             * Items match by data id. Contents match by data-class equality, which compares the
             * wrapped data with its own equals.
             */
            val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BaseContentModelWrapper>() {
                override fun areItemsTheSame(
                        old: BaseContentModelWrapper,
                        new: BaseContentModelWrapper
                ): Boolean = old.data.id == new.data.id

                override fun areContentsTheSame(
                        old: BaseContentModelWrapper,
                        new: BaseContentModelWrapper
                ): Boolean = old == new
            }
        }
    }

}
