/*
 * Moves the schema from version 3 to 4 by adding a non-null emailConfirmed column to
 * authorized_user. Existing rows get 0 from the default.
 */
package ru.syvovio.client.data.storage.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import javax.inject.Inject

class AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser @Inject constructor() :
    Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE authorized_user ADD COLUMN emailConfirmed INTEGER NOT NULL DEFAULT 0")
    }
}
