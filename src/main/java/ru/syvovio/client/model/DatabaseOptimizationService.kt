/*
 * Runs storage cleanup on a background IO coroutine: it deletes a legacy requests database file,
 * then purges old entries from the network request cache. init launches both steps in the injected
 * application scope and returns the Job so callers can wait on or cancel it. The steps run one
 * after the other, legacy removal first, and each step logs its outcome.
 */
package ru.syvovio.client.model

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import ru.syvovio.client.data.storage.db.NetworkRequestCacheDao
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.launchSafe

@Singleton
class DatabaseOptimizationService @Inject constructor(
    @Application private val context: Context,
    @Application private val coroutineScope: CoroutineScope,
    private val networkRequestCacheDao: NetworkRequestCacheDao,
) {

    fun init(): Job {
        return coroutineScope.launchSafe(Dispatchers.IO) {
            removeOldDatabaseIfNeed()
            deleteOldRequestsFromCache()
        }
    }

    private fun removeOldDatabaseIfNeed() {
        // deleteDatabase returns false when no such file exists, so repeated calls just log "not
        // deleted".
        val deleted = context.deleteDatabase(LEGACY_REQUESTS_DB_NAME)
        L.i(LEGACY_REQUESTS_DB_NAME + " was " + if (deleted) "deleted" else "not deleted")
    }

    private suspend fun deleteOldRequestsFromCache() {
        // Cached requests older than one week are removed
        val weekAgo = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L
        // The cutoff is now minus 604,800,000 ms; the 1000L literal makes the last multiplication
        // Long, and the DAO returns the row count logged below.
        val deletedRows = networkRequestCacheDao.deleteUntilTs(weekAgo)
        L.i("$deletedRows rows was deleted from network requests cache")
    }

    private companion object {
        const val LEGACY_REQUESTS_DB_NAME = "requests.db"
    }
}
