/*
 * Describes the authorized_user row for the signed-in user, whose primary key defaults to
 * INNER_ID, so every stored user shares key 1.
 */
package ru.syvovio.client.data.storage.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.syvovio.client.data.network.data.AuthService

@Entity(tableName = AuthorizedUserEntity.TABLE_NAME)
data class AuthorizedUserEntity(

    @PrimaryKey
    val innerId: Int = INNER_ID,

    val id: String,
    val name: String,
    val email: String,
    val authService: AuthService,
    val emailConfirmed: Boolean,
    val avatarUrl: String?
) {
    companion object {
        internal const val TABLE_NAME = "authorized_user"

        const val INNER_ID = 1
    }
}
