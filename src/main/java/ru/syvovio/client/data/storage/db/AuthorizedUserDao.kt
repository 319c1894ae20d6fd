/*
 * Room DAO for the authorized_user table: it reads one row, inserts or replaces by primary key,
 * clears all rows and sets the email-confirmed flag.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AuthorizedUserDao {

    @Query("SELECT * FROM authorized_user LIMIT 1")
    suspend fun get(): AuthorizedUserEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: AuthorizedUserEntity)

    @Query("DELETE FROM authorized_user")
    suspend fun delete(): Int

    /**
     * There is no WHERE clause, so every row gets the new flag.
     */
    @Query("UPDATE authorized_user SET emailConfirmed = :isConfirmed")
    suspend fun updateEmailConfirmed(isConfirmed: Boolean)
}
