/*
 * Builds the User model from the authorized-user row kept in local storage; a field added to
 * either class needs a matching line here, since nothing is derived or defaulted.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.storage.db.AuthorizedUserEntity
import ru.syvovio.client.model.User

class AuthorizedUserEntityToAuthorizedUserMapper @Inject constructor() :
    (AuthorizedUserEntity) -> User {

    /**
     * Field-for-field copy from the stored entity.
     */
    override fun invoke(entity: AuthorizedUserEntity): User = User(
        id = entity.id,
        name = entity.name,
        email = entity.email,
        emailConfirmed = entity.emailConfirmed,
        authService = entity.authService,
        avatarUrl = entity.avatarUrl
    )
}
