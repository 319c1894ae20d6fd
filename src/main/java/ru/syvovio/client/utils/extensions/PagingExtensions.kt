package ru.syvovio.client.utils.extensions

import androidx.paging.PagingData
import androidx.paging.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Maps every item of every page the flow emits.
 */
fun <T : Any, R : Any> Flow<PagingData<T>>.mapPaging(transform: suspend (T) -> R): Flow<PagingData<R>> =
    map { pagingData -> pagingData.map(transform) }
