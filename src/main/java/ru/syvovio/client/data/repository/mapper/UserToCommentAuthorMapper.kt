/*
 * Copies a User's id, name and avatar URL into a CommentAuthor, so comment code can show the
 * author without the other User fields.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.model.User
import ru.syvovio.client.model.comments.CommentAuthor

class UserToCommentAuthorMapper @Inject constructor() : ((User) -> CommentAuthor) {

    override fun invoke(user: User): CommentAuthor {
        return CommentAuthor(
            id = user.id,
            name = user.name,
            avatarUrl = user.avatarUrl
        )
    }
}
