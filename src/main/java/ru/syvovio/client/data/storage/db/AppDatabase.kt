/*
 * Declares the Room database over three entity tables and builds it from a context plus
 * caller-supplied migrations, while the concrete subclass supplies the DAO instances.
 */
package ru.syvovio.client.data.storage.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

@Database(
    entities = [
        FeatureFlagEntity::class,
        NetworkRequestCacheEntity::class,
        AuthorizedUserEntity::class
    ],
    version = 5,
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun featureFlagDao(): FeatureFlagDao

    abstract fun networkRequestCacheDao(): NetworkRequestCacheDao

    abstract fun authorizedUserDao(): AuthorizedUserDao

    companion object {
        private const val DB_FILE_NAME = "ntv_main.db"

        fun build(
            context: Context,
            vararg migrations: Migration
        ): AppDatabase {
            // Destructive fallback is on, so if no migration path to version 5 exists, Room
            // recreates the database and its data is lost. The false argument limits dropping to
            // the tables Room manages.
            return Room.databaseBuilder(context, AppDatabase::class.java, DB_FILE_NAME)
                .addMigrations(*migrations)
                .fallbackToDestructiveMigration(false)
                .build()
        }
    }
}
