/*
 * Defines one cache row per url, holding a timestamp and a data string. TABLE_NAME is shared with
 * the DAO's table name.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = NetworkRequestCacheEntity.TABLE_NAME)
data class NetworkRequestCacheEntity(
    @PrimaryKey val url: String,
    val ts: Long,
    val data: String,
) {
    companion object {
        const val TABLE_NAME = "network_request_cache"
    }
}
