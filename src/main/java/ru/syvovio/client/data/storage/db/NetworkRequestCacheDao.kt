/*
 * Declares access to a cache of stored payloads: lookup by request key within a caching timestamp
 * range, deletion of entries older than a timestamp, and replacing insert.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface NetworkRequestCacheDao {

    @Query("SELECT payload FROM ${NetworkRequestCacheEntity.TABLE_NAME} WHERE requestHash = :url AND cachingTs BETWEEN :tsFrom AND :tsTo")
    fun findByUrl(url: String, tsFrom: Long, tsTo: Long): String?

    @Query("DELETE FROM ${NetworkRequestCacheEntity.TABLE_NAME} WHERE cachingTs < :ts")
    suspend fun deleteUntilTs(ts: Long): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: NetworkRequestCacheEntity)
}
