/*
 * Moves the schema from version 4 to 5 by adding a nullable avatarUrl column to authorized_user,
 * so existing rows hold null. It then asks the refresher to reload user data, and that work is
 * only launched, not awaited.
 */
package ru.syvovio.client.data.storage.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import javax.inject.Inject
import ru.syvovio.client.data.storage.db.migrations.utils.AuthorizedUserDataRefresher

class AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser @Inject constructor(
    private val authorizedUserDataRefresher: AuthorizedUserDataRefresher,
) :
    Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE authorized_user ADD COLUMN avatarUrl TEXT")
        authorizedUserDataRefresher.refresh()
    }
}
