/*
 * Keeps a single signed-in user row in the authorized_user table through a RoomDatabase, and every
 * read and write is pinned to innerId 1. The constructor stores the database and builds one insert
 * adapter whose INSERT OR REPLACE statement binds the entity's seven fields in column order.
 * insert hands an entity to that adapter, while get, updateEmailConfirmed and delete each prepare
 * their own SQL, run it inside performSuspending and close the statement in a finally block. The
 * auth service is stored as its enum name text through a pair of private mapping functions, and
 * the confirmation flag is stored as 0 or 1.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.syvovio.client.data.network.data.AuthService

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
class AuthorizedUserDao_Impl(
  __db: RoomDatabase,
) : AuthorizedUserDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call; the bind indexes in bind must follow the
   * column list in createQuery.
   */
  private val __insertAdapterOfAuthorizedUserEntity: EntityInsertAdapter<AuthorizedUserEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfAuthorizedUserEntity = object : EntityInsertAdapter<AuthorizedUserEntity>() {
      // OR REPLACE makes a second insert with innerId 1 overwrite the stored user instead of
      // failing on the primary key.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `authorized_user` (`innerId`,`id`,`name`,`email`,`authService`,`emailConfirmed`,`avatarUrl`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AuthorizedUserEntity) {
        // Indexes are 1-based and follow the column list above: innerId 1, id 2, name 3, email 4,
        // authService 5, emailConfirmed 6, avatarUrl 7.
        statement.bindLong(1, entity.innerId.toLong())
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.email)
        statement.bindText(5, __AuthService_enumToString(entity.authService))
        // SQLite has no boolean type, so true goes in as 1 and false as 0, and get reads any
        // non-zero value back as true.
        val _tmp: Int = if (entity.emailConfirmed) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpAvatarUrl: String? = entity.avatarUrl
        // A null avatar is bound with bindNull because bindText takes a non-null String.
        if (_tmpAvatarUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpAvatarUrl)
        }
      }
    }
  }

  /**
   * Runs as a write inside a transaction: isReadOnly is false and inTransaction is true.
   */
  public override suspend fun insert(entity: AuthorizedUserEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAuthorizedUserEntity.insert(_connection, entity)
  }

  public override suspend fun get(): AuthorizedUserEntity? {
    // Only the row with innerId 1, the value of AuthorizedUserEntity.INNER_ID, is ever read, so a
    // row saved under another innerId is never returned.
    val _sql: String = "SELECT * FROM authorized_user WHERE innerId = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because SELECT * order follows the table definition, and a
        // missing column throws here instead of reading the wrong value.
        val _columnIndexOfInnerId: Int = getColumnIndexOrThrow(_stmt, "innerId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAuthService: Int = getColumnIndexOrThrow(_stmt, "authService")
        val _columnIndexOfEmailConfirmed: Int = getColumnIndexOrThrow(_stmt, "emailConfirmed")
        val _columnIndexOfAvatarUrl: Int = getColumnIndexOrThrow(_stmt, "avatarUrl")
        val _result: AuthorizedUserEntity?
        if (_stmt.step()) {
          val _tmpInnerId: Int
          _tmpInnerId = _stmt.getLong(_columnIndexOfInnerId).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpAuthService: AuthService
          // Stored text that matches no AuthService name throws IllegalArgumentException and fails
          // the whole read.
          _tmpAuthService = __AuthService_stringToEnum(_stmt.getText(_columnIndexOfAuthService))
          val _tmpEmailConfirmed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEmailConfirmed).toInt()
          _tmpEmailConfirmed = _tmp != 0
          val _tmpAvatarUrl: String?
          if (_stmt.isNull(_columnIndexOfAvatarUrl)) {
            _tmpAvatarUrl = null
          } else {
            _tmpAvatarUrl = _stmt.getText(_columnIndexOfAvatarUrl)
          }
          _result = AuthorizedUserEntity(_tmpInnerId,_tmpId,_tmpName,_tmpEmail,_tmpAuthService,_tmpEmailConfirmed,_tmpAvatarUrl)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateEmailConfirmed(isConfirmed: Boolean): Unit {
    val _sql: String = "UPDATE authorized_user SET emailConfirmed = ? WHERE innerId = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (isConfirmed) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // One step runs the update, and if no row with innerId 1 exists nothing changes and no
        // error is raised.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(): Int {
    val _sql: String = "DELETE FROM authorized_user WHERE innerId = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // Counts the rows changed by the statement just stepped on this connection, so the result
        // is 0 when no user was stored and 1 when one was removed.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when over the enum must be exhaustive, so a new AuthService constant without a branch here
   * stops compilation.
   */
  private fun __AuthService_enumToString(_value: AuthService): String = when (_value) {
    AuthService.GOOGLE -> "GOOGLE"
    AuthService.VK -> "VK"
    AuthService.OK -> "OK"
    AuthService.YANDEX -> "YANDEX"
    AuthService.TELEGRAM -> "TELEGRAM"
    AuthService.EMAIL -> "EMAIL"
  }

  /**
   * Inverse of __AuthService_enumToString; unknown text throws rather than falling back to a
   * default constant.
   */
  private fun __AuthService_stringToEnum(_value: String): AuthService = when (_value) {
    "GOOGLE" -> AuthService.GOOGLE
    "VK" -> AuthService.VK
    "OK" -> AuthService.OK
    "YANDEX" -> AuthService.YANDEX
    "TELEGRAM" -> AuthService.TELEGRAM
    "EMAIL" -> AuthService.EMAIL
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Returns an empty list because this DAO needs no type converters, since the enum and boolean
     * conversions are done inline.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
