/*
 * Implements the Room database: it creates and drops the three tables, checks on open that each
 * table on disk has the expected columns, and lazily builds one implementation per DAO type. Room
 * gets its open hooks from createOpenDelegate and runs create, migrate and validate on the
 * connection it opens. The table names repeat in the creation SQL, the drop SQL, validation, the
 * invalidation tracker and clearAllTables, and they must stay in step everywhere.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import kotlin.reflect.KClass

@Suppress("ClassName", "LocalVariableName", "FunctionName", "PropertyName")
internal class AppDatabase_Impl : AppDatabase() {
    /**
     * Each DAO is created on first use and then reused, since lazy initializes under a lock by
     * default, and the DAO keeps a reference to this database.
     */
    private val _featureFlagDao: Lazy<FeatureFlagDao> = lazy {
        FeatureFlagDao_Impl(this)
    }

    private val _networkRequestCacheDao: Lazy<NetworkRequestCacheDao> = lazy {
        NetworkRequestCacheDao_Impl(this)
    }

    private val _authorizedUserDao: Lazy<AuthorizedUserDao> = lazy {
        AuthorizedUserDao_Impl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The version 5 must match the @Database version. The first hash string is the one written
        // to room_master_table below, and Room compares the stored value with it to detect a
        // schema that changed without a version bump.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5, "ec9b8a1d17f02f8838dfbb88a7a8319c", "52f1bf0baf84fcd2f5f6118c27313205") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // IF NOT EXISTS leaves an existing table untouched, so changed columns only reach
                // the disk through a migration or a destructive recreation.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `feature_flags` (`name` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `payload` TEXT, PRIMARY KEY(`name`))")
                // With url as the primary key there is at most one cache row per URL, and a second
                // row for the same URL conflicts with the first.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `network_request_cache` (`url` TEXT NOT NULL, `ts` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`url`))")
                // innerId is the primary key, while id is an ordinary TEXT column with no
                // uniqueness constraint.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `authorized_user` (`innerId` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `authService` TEXT NOT NULL, `emailConfirmed` INTEGER NOT NULL, `avatarUrl` TEXT, PRIMARY KEY(`innerId`))")
                // This is Room's bookkeeping table, and the row written next records the schema
                // identity so that the next open can compare against it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec9b8a1d17f02f8838dfbb88a7a8319c')")
            }

            // Room calls this when it recreates the database destructively, and it drops the three
            // entity tables but not room_master_table.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `feature_flags`")
                connection.execSQL("DROP TABLE IF EXISTS `network_request_cache`")
                connection.execSQL("DROP TABLE IF EXISTS `authorized_user`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Sets up the invalidation tracker on each opened connection so that observable
            // queries learn of table changes.
            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Compares each expected table layout with what TableInfo.read finds on disk, one
            // table at a time, and stops at the first mismatch with a message showing both; Room
            // raises an error from a false result.
            public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val _columnsFeatureFlags: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The Column arguments are name, type, NOT NULL flag, position in the primary key
                // (0 for none), default value and origin. For example, name is NOT NULL and the
                // only key column, so its position is 1.
                _columnsFeatureFlags.put("name", TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFeatureFlags.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFeatureFlags.put("payload", TableInfo.Column("payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFeatureFlags: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFeatureFlags: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFeatureFlags: TableInfo = TableInfo("feature_flags", _columnsFeatureFlags, _foreignKeysFeatureFlags, _indicesFeatureFlags)
                val _existingFeatureFlags: TableInfo = TableInfo.read(connection, "feature_flags")
                // TableInfo equality covers columns, foreign keys and indices, so an extra index
                // on disk also fails this check.
                if (!_infoFeatureFlags.equals(_existingFeatureFlags)) {
                    return ValidationResult(false, "feature_flags(ru.syvovio.client.data.storage.db.FeatureFlagEntity).\n Expected:\n" + _infoFeatureFlags + "\n Found:\n" + _existingFeatureFlags)
                }
                val _columnsNetworkRequestCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsNetworkRequestCache.put("url", TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkRequestCache.put("ts", TableInfo.Column("ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsNetworkRequestCache.put("data", TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysNetworkRequestCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesNetworkRequestCache: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoNetworkRequestCache: TableInfo = TableInfo("network_request_cache", _columnsNetworkRequestCache, _foreignKeysNetworkRequestCache, _indicesNetworkRequestCache)
                val _existingNetworkRequestCache: TableInfo = TableInfo.read(connection, "network_request_cache")
                if (!_infoNetworkRequestCache.equals(_existingNetworkRequestCache)) {
                    return ValidationResult(false, "network_request_cache(ru.syvovio.client.data.storage.db.NetworkRequestCacheEntity).\n Expected:\n" + _infoNetworkRequestCache + "\n Found:\n" + _existingNetworkRequestCache)
                }
                val _columnsAuthorizedUser: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsAuthorizedUser.put("innerId", TableInfo.Column("innerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAuthorizedUser.put("id", TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAuthorizedUser.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAuthorizedUser.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAuthorizedUser.put("authService", TableInfo.Column("authService", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAuthorizedUser.put("emailConfirmed", TableInfo.Column("emailConfirmed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAuthorizedUser.put("avatarUrl", TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysAuthorizedUser: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesAuthorizedUser: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoAuthorizedUser: TableInfo = TableInfo("authorized_user", _columnsAuthorizedUser, _foreignKeysAuthorizedUser, _indicesAuthorizedUser)
                val _existingAuthorizedUser: TableInfo = TableInfo.read(connection, "authorized_user")
                if (!_infoAuthorizedUser.equals(_existingAuthorizedUser)) {
                    return ValidationResult(false, "authorized_user(ru.syvovio.client.data.storage.db.AuthorizedUserEntity).\n Expected:\n" + _infoAuthorizedUser + "\n Found:\n" + _existingAuthorizedUser)
                }
                // Reached only when all three tables match.
                return ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    /**
     * Lists the tables whose writes notify observers. No shadow tables or views are registered, so
     * both maps stay empty.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "feature_flags", "network_request_cache", "authorized_user")
    }

    /**
     * Deletes the rows from the three tables without dropping them, and false says no foreign keys
     * need handling, since none are declared.
     */
    public override fun clearAllTables() {
        super.performClear(false, "feature_flags", "network_request_cache", "authorized_user")
    }

    /**
     * Maps each DAO type to the type converter classes it needs, taken from each DAO
     * implementation, so that Room can check they were supplied to the builder.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(FeatureFlagDao::class, FeatureFlagDao_Impl.Companion.getRequiredConverters())
        _typeConvertersMap.put(NetworkRequestCacheDao::class, NetworkRequestCacheDao_Impl.Companion.getRequiredConverters())
        _typeConvertersMap.put(AuthorizedUserDao::class, AuthorizedUserDao_Impl.Companion.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * No auto-migrations are declared, so this set and the list below stay empty and only the
     * migrations passed to AppDatabase.build apply.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, @JvmSuppressWildcards AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Returns the single lazily created instance, so repeated calls hand back the same object.
     */
    public override fun featureFlagDao(): FeatureFlagDao = _featureFlagDao.value

    public override fun networkRequestCacheDao(): NetworkRequestCacheDao = _networkRequestCacheDao.value

    public override fun authorizedUserDao(): AuthorizedUserDao = _authorizedUserDao.value
}
