/*
 * Stores and observes feature flags in the feature_flags table through a RoomDatabase. A reusable
 * insert adapter writes each flag's name, enabled state and nullable payload with INSERT OR
 * REPLACE, so a flag inserted again under the same name overwrites its old row. getAll builds a
 * Flow with createFlow that watches the feature_flags table and reruns its query to emit a fresh
 * list when that table changes. Flag names are stored as enum name text and mapped back by a pair
 * of private functions.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import ru.syvovio.client.feature_flags.data.FeatureFlagName

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
class FeatureFlagDao_Impl(
  __db: RoomDatabase,
) : FeatureFlagDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFeatureFlagEntity: EntityInsertAdapter<FeatureFlagEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfFeatureFlagEntity = object : EntityInsertAdapter<FeatureFlagEntity>() {
      // The column order name, enabled, payload matches bind indexes 1, 2 and 3 in bind below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `feature_flags` (`name`,`enabled`,`payload`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FeatureFlagEntity) {
        statement.bindText(1, __FeatureFlagName_enumToString(entity.name))
        // true is stored as 1 and false as 0, and getAll treats any non-zero value as enabled.
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmpPayload: String? = entity.payload
        if (_tmpPayload == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPayload)
        }
      }
    }
  }

  /**
   * The whole list is passed to the adapter inside one write transaction (isReadOnly false,
   * inTransaction true).
   */
  public override suspend fun insert(featureFlagEntities: List<FeatureFlagEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFeatureFlagEntity.insert(_connection, featureFlagEntities)
  }

  public override fun getAll(): Flow<List<FeatureFlagEntity>> {
    val _sql: String = "SELECT * FROM feature_flags"
    // The table array names what the flow watches, so any write to feature_flags, including insert
    // above, makes it query again.
    return createFlow(__db, false, arrayOf("feature_flags")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _result: MutableList<FeatureFlagEntity> = mutableListOf()
        // Every row becomes one item, and an empty table yields an empty list rather than null.
        while (_stmt.step()) {
          val _item: FeatureFlagEntity
          val _tmpName: FeatureFlagName
          // A stored name missing from FeatureFlagName throws IllegalArgumentException, so one
          // unknown row breaks the whole read instead of being skipped.
          _tmpName = __FeatureFlagName_stringToEnum(_stmt.getText(_columnIndexOfName))
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpPayload: String?
          if (_stmt.isNull(_columnIndexOfPayload)) {
            _tmpPayload = null
          } else {
            _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          }
          _item = FeatureFlagEntity(_tmpName,_tmpEnabled,_tmpPayload)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The exhaustive when means a new FeatureFlagName constant without a branch here stops
   * compilation.
   */
  private fun __FeatureFlagName_enumToString(_value: FeatureFlagName): String = when (_value) {
    FeatureFlagName.TEST -> "TEST"
    FeatureFlagName.LIVE_ADS -> "LIVE_ADS"
    FeatureFlagName.VOD_ADS -> "VOD_ADS"
    FeatureFlagName.APP_VERSIONS_MANIFEST -> "APP_VERSIONS_MANIFEST"
    FeatureFlagName.NTV_AIR_CONFIG -> "NTV_AIR_CONFIG"
  }

  private fun __FeatureFlagName_stringToEnum(_value: String): FeatureFlagName = when (_value) {
    "TEST" -> FeatureFlagName.TEST
    "LIVE_ADS" -> FeatureFlagName.LIVE_ADS
    "VOD_ADS" -> FeatureFlagName.VOD_ADS
    "APP_VERSIONS_MANIFEST" -> FeatureFlagName.APP_VERSIONS_MANIFEST
    "NTV_AIR_CONFIG" -> FeatureFlagName.NTV_AIR_CONFIG
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Empty because flag names and booleans are converted inline rather than through type
     * converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
