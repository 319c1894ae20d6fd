/*
 * Comment moderation states whose serverName equals each constant's own name exactly.
 */
package ru.syvovio.client.data.network.data

enum class CommentModerationStatus(val serverName: String) {
    IN_PROGRESS("IN_PROGRESS"),
    NEW("NEW"),
    ACCEPTED("ACCEPTED"),
    DECLINED("DECLINED"),
    MANUAL("MANUAL")
}
