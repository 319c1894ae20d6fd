/*
 * Stores cached response bodies keyed by URL in the network_request_cache table and reads them
 * back. insert goes through an insert adapter that is built once in init and reused for every
 * call, while findByUrl and deleteUntilTs prepare their SQL on each call, bind the arguments and
 * close the statement in finally. insert and findByUrl block the calling thread, and deleteUntilTs
 * suspends.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class NetworkRequestCacheDao_Impl(
  __db: RoomDatabase,
) : NetworkRequestCacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfNetworkRequestCacheEntity: EntityInsertAdapter<NetworkRequestCacheEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfNetworkRequestCacheEntity = object :
        EntityInsertAdapter<NetworkRequestCacheEntity>() {
      // url is the primary key, so inserting an existing url replaces the whole row, including its
      // ts and data.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `network_request_cache` (`url`,`ts`,`data`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NetworkRequestCacheEntity) {
        // Bind positions are 1-based and follow the column order url, ts, data.
        statement.bindText(1, entity.url)
        statement.bindLong(2, entity.ts)
        statement.bindText(3, entity.data)
      }
    }
  }

  /**
   * The flags mark this as a write run inside a transaction.
   */
  public override fun insert(entity: NetworkRequestCacheEntity): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfNetworkRequestCacheEntity.insert(_connection, entity)
  }

  public override fun findByUrl(
    url: String,
    tsFrom: Long,
    tsTo: Long,
  ): String? {
    // Both bounds are exclusive: with tsFrom=100 and tsTo=200, a row whose ts is 100 or 200 is not
    // returned.
    val _sql: String = "SELECT data FROM network_request_cache WHERE url = ? and ts > ? and ts < ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, url)
        _argIndex = 2
        _stmt.bindLong(_argIndex, tsFrom)
        _argIndex = 3
        _stmt.bindLong(_argIndex, tsTo)
        val _result: String?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getText(0)
          }
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  public suspend override fun deleteUntilTs(ts: Long): Int {
    // Rows whose ts equals the cutoff are kept.
    val _sql: String = "DELETE FROM network_request_cache WHERE ts < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ts)
        _stmt.step()
        // This counts the rows changed by the DELETE on this connection, and that count is
        // returned as the number of rows removed.
        val _result: Int = getTotalChangedRows(_connection)
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
