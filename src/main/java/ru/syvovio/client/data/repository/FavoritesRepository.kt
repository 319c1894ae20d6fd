/*
 * Keeps the user's favorites in a short-lived in-memory cache in front of the network API and lets
 * callers read, add, remove and check favorites. getFavorites fills the cache from the server
 * under a mutex. isFavorite reads only the cache, and first triggers that load when the cache is
 * stale and empty. Adds and deletes call the server first and then patch the cache with the
 * result, so a call that throws leaves the cache unchanged. onLogout invalidates the cache so the
 * next read goes to the server.
 */
package ru.syvovio.client.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import ru.syvovio.client.data.cache.InMemoryCache
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.network.data.isProgram
import ru.syvovio.client.data.network.data.isTheme
import ru.syvovio.client.data.network.data.request.AddToFavoriteRequest
import ru.syvovio.client.data.repository.mapper.FavoriteItemResponseToFavoriteItemMapper
import ru.syvovio.client.model.FavoriteItem
import ru.syvovio.client.utils.L

@Singleton
class FavoritesRepository @Inject constructor(
    private val apiService: NtvApiService,
    private val favoriteItemMapper: FavoriteItemResponseToFavoriteItemMapper,
    private val authRepository: AuthRepository,
) {
    private val mutex = Mutex()
    /**
     * The comparator passed in orders items by createdAt, newest first.
     */
    private val cache = InMemoryCache(
        CACHE_DURATION_NANOS,
        compareByDescending<FavoriteItem> { it.createdAt },
    )

    suspend fun getFavorites(): List<FavoriteItem> =
        // Всегда получаем список с сервера если не авторизованы
        if (cache.isValid && authRepository.isAuthorized()) {
            cache.data ?: emptyList<FavoriteItem>()
        } else {
            // Unauthorized callers always reach this point and refetch. The mutex plus the
            // repeated check lets concurrent callers that were waiting reuse the list the first
            // caller loaded.
            mutex.withLock {
                // double check блокировки
                if (cache.isValid && authRepository.isAuthorized()) {
                    cache.data ?: emptyList<FavoriteItem>()
                } else {
                    val serverResponse = apiService.getFavorites()

                    // Responses the mapper turns into null are dropped, and so are TAG items.
                    // apply stores the filtered list in the cache and still returns that list.
                    serverResponse
                        .mapNotNull { response -> favoriteItemMapper(response) }
                        .filter { it.contentType != ContentType.TAG }
                        .apply { cache.update(this) }
                }
            }
        }

    suspend fun addToFavorites(contentId: Long, contentType: ContentType) {
        val createRequest = AddToFavoriteRequest(
            contentId = contentId,
            contentType = contentType.serverName,
        )

        // If the mapper yields null for the response, the server-side add still stands but the
        // cache is not updated.
        apiService
            .addToFavorites(createRequest)
            .let { favoriteItemMapper(it) }
            ?.let { cache.updateWithItem(it) }
    }

    suspend fun deleteFromFavorites(contentId: Long, contentType: ContentType) {
        when {
            contentType.isProgram -> deleteProgram(contentId)
            contentType.isTheme -> deleteTheme(contentId, contentType)
            contentType == ContentType.CHANNEL -> deleteChannel(contentId)
            else -> L.e("Can't delete content type $contentType")
        }
    }

    /**
     * A stale but non-empty cache is not refreshed here, so the answer may come from old data.
     */
    suspend fun isFavorite(contentId: Long, contentType: ContentType): Boolean {
        // если кэш устарел и пуст, то для авторизованного пользователя загружаем список с сервера
        if (cache.isValid.not() && cache.data.isNullOrEmpty() && authRepository.isAuthorized()) {
            getFavorites()
        }

        return when {
            contentType.isProgram -> isFavoriteProgram(contentId)
            contentType.isTheme -> isFavoriteTheme(contentId, contentType)
            contentType == ContentType.CHANNEL -> isFavoriteChannel(contentId)
            else -> false
        }
    }

    fun onLogout() {
        cache.invalidate()
    }

    private fun isFavoriteProgram(contentId: Long): Boolean =
        cache.data?.any { f -> f.contentId == contentId && f.contentType.isProgram } ?: false

    private fun isFavoriteTheme(contentId: Long, contentType: ContentType): Boolean =
        cache.data?.any { f ->
            f.contentId == contentId && f.contentType == contentType
        } ?: false

    private fun isFavoriteChannel(contentId: Long): Boolean =
        cache.data?.any { f -> f.contentId == contentId && f.contentType == ContentType.CHANNEL }
            ?: false

    /**
     * Without cached data nothing is deleted. Every cached program-kind item with this id is
     * removed, with one server call per matching content type.
     */
    private suspend fun deleteProgram(contentId: Long) {
        val favorites = cache.data ?: return

        val programItems = favorites.filter { f -> f.contentId == contentId && f.contentType.isProgram }

        programItems.forEach { item ->
            deleteFromServer(contentId, item.contentType)
        }
    }

    private suspend fun deleteTheme(contentId: Long, contentType: ContentType) {
        deleteFromServer(contentId, contentType)
    }

    private suspend fun deleteChannel(contentId: Long) {
        deleteFromServer(contentId, ContentType.CHANNEL)
    }

    /**
     * The server removal runs first; if it throws, the cache entry stays.
     */
    private suspend fun deleteFromServer(contentId: Long, contentType: ContentType) {
        apiService.removeFromFavorites(contentId, contentType.serverName)

        cache.removeItem {
            it.contentId == contentId && it.contentType == contentType
        }
    }

    companion object {
        /**
         * 1000 * 1000 * 1000 ns is one second of cache lifetime.
         */
        private const val CACHE_DURATION_NANOS = 1000 * 1000 * 1000L
    }
}
