/*
 * Declares feature_flags access: a batch insert that replaces flags with the same name, and a
 * query that returns all flags as an observable Flow.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FeatureFlagDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(featureFlagEntities: List<FeatureFlagEntity>)

    @Query("SELECT * FROM ${FeatureFlagEntity.TABLE_NAME}")
    fun getAll(): Flow<List<FeatureFlagEntity>>
}
