/*
 * Collects Room migrations into a Set<Migration> through @IntoSet, and DbModule passes that set to
 * AppDatabase.build. A new schema step is added by binding one more migration here.
 */
package ru.syvovio.client.di.modules

import androidx.room.migration.Migration
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet
import ru.syvovio.client.data.storage.db.migrations.AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser
import ru.syvovio.client.data.storage.db.migrations.AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser

@Module
interface AppDatabaseDbMigrationsModule {

    /**
     * Set order is not fixed, and it does not need to be, because Room picks migrations by their
     * start and end versions.
     */
    @Binds
    @IntoSet
    fun provideMigration3To4(
        migration: AppDatabaseMigration3To4AddEmailConfirmedToAuthorizedUser
    ): Migration

    @Binds
    @IntoSet
    fun provideMigration4To5(
        migration: AppDatabaseMigration4To5AddAvatarUrlToAuthorizedUser
    ): Migration
}
