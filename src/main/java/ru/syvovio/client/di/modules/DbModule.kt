/*
 * Builds the single AppDatabase for the app graph from the application context and every bound
 * migration. Its DAOs are exposed as singletons, so all consumers share one database instance.
 */
package ru.syvovio.client.di.modules

import android.content.Context
import androidx.room.migration.Migration
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.syvovio.client.data.storage.db.AppDatabase
import ru.syvovio.client.data.storage.db.AuthorizedUserDao
import ru.syvovio.client.data.storage.db.FeatureFlagDao
import ru.syvovio.client.data.storage.db.NetworkRequestCacheDao
import ru.syvovio.client.di.qualifiers.Application

@Module(includes = [AppDatabaseDbMigrationsModule::class])
class DbModule {

    @Provides
    @Singleton
    fun provideAppDatabase(
        @Application context: Context,
        migrations: @JvmSuppressWildcards Set<Migration>,
    ): AppDatabase {
        // AppDatabase.build takes migrations as varargs, so the set is turned into an array and
        // spread. An empty set spreads to zero arguments.
        val migrationsArray: Array<Migration> = migrations.toTypedArray()
        return AppDatabase.build(context, *migrationsArray)
    }

    @Provides
    @Singleton
    fun provideFeatureFlagDao(
        appDatabase: AppDatabase
    ): FeatureFlagDao {
        return appDatabase.featureFlagDao()
    }

    @Provides
    @Singleton
    fun provideNetworkRequestCacheDao(
        appDatabase: AppDatabase,
    ): NetworkRequestCacheDao {
        return appDatabase.networkRequestCacheDao()
    }

    @Provides
    @Singleton
    fun provideAuthorizedUserDao(
        appDatabase: AppDatabase,
    ): AuthorizedUserDao {
        return appDatabase.authorizedUserDao()
    }
}
