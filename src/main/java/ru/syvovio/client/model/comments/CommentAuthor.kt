/*
 * Identity of a comment's author; the avatar URL may be null.
 */
package ru.syvovio.client.model.comments

data class CommentAuthor(
    val id: String,
    val name: String,
    val avatarUrl: String?
)
