/*
 * Wraps BasePagingSource in a Pager and exposes its PagingData stream, with page size, prefetch
 * distance and initial load size all defaulting to one value.
 */
@file:JvmName("BasePagingSourceKt")

package ru.syvovio.client.data.repository.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse

/**
 * Only the receiver's initialPageNumber and request reach the Pager. With the defaults, every
 * load, the first included, asks for 30 items, and the next load starts when 30 loaded items
 * remain ahead.
 */
fun <T : BaseContentModelResponse> BasePagingSource<T>.doPagingRequest(
    pageSize: Int = 30,
    prefetchDistance: Int = pageSize,
    enablePlaceholders: Boolean = false,
    initialLoadSize: Int = pageSize
): Flow<PagingData<T>> =
    Pager(
        config = PagingConfig(
            pageSize = pageSize,
            prefetchDistance = prefetchDistance,
            enablePlaceholders = enablePlaceholders,
            initialLoadSize = initialLoadSize
        ),
        // A PagingSource can load only one generation, so each refresh gets a new one.
        pagingSourceFactory = { BasePagingSource(initialPageNumber, request) }
    ).flow
