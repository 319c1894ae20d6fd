/*
 * Describes one feature_flags row keyed by the flag's enum name, so each flag has at most one row,
 * with optional payload text.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.syvovio.client.feature_flags.data.FeatureFlagName

@Entity(tableName = FeatureFlagEntity.TABLE_NAME)
data class FeatureFlagEntity(

    @PrimaryKey
    val name: FeatureFlagName,
    val enabled: Boolean,
    val payload: String?
) {
    companion object {
        internal const val TABLE_NAME = "feature_flags"
    }
}
