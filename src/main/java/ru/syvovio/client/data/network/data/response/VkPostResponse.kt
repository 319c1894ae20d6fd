/*
 * Models a post-list JSON response as nested Moshi classes: a wrapper whose response object holds
 * item and group lists, each item carrying counts and optional attachments. Only attachments,
 * photo and video may be absent or null; any other missing key fails the parse of the whole tree.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parsed by the generated adapters; non-null fields need the keys present.
 */
@JsonClass(generateAdapter = true)
class VkPostResponse(
    @Json(name = "response")
    val response: Response
) {
    /**
     * Both lists are required; an empty JSON array gives an empty list.
     */
    @JsonClass(generateAdapter = true)
    class Response(
        @Json(name = "items")
        val items: List<Item>,
        @Json(name = "groups")
        val groups: List<Group>
    )

    /**
     * Like and repost counts arrive as nested objects with a count key, not as plain numbers.
     */
    @JsonClass(generateAdapter = true)
    class Item(
        @Json(name = "id")
        val id: Long,
        @Json(name = "owner_id")
        val ownerId: Long,
        @Json(name = "date")
        val date: Long,
        @Json(name = "text")
        val text: String,
        @Json(name = "attachments")
        val attachments: List<Attachment>?,
        @Json(name = "likes")
        val likes: Likes,
        @Json(name = "reposts")
        val reposts: Reposts,
    ) {
        @JsonClass(generateAdapter = true)
        class Likes(
            @Json(name = "count")
            val count: Long,
        )

        @JsonClass(generateAdapter = true)
        class Reposts(
            @Json(name = "count")
            val count: Long
        )
    }

    /**
     * Every field is required, so a group without photo_200 makes the whole response fail to
     * parse.
     */
    @JsonClass(generateAdapter = true)
    class Group(
        @Json(name = "id")
        val id: Long,
        @Json(name = "name")
        val name: String,
        @Json(name = "screen_name")
        val screenName: String,
        @Json(name = "type")
        val type: String,
        @Json(name = "photo_200")
        val photo200: String,
    )

    /**
     * type is read as-is, and photo and video stay null when their keys are missing; nothing here
     * ties type to which of the two is set.
     */
    @JsonClass(generateAdapter = true)
    class Attachment(
        @Json(name = "type")
        val type: String,
        @Json(name = "photo")
        val photo: Photo?,
        @Json(name = "video")
        val video: Video?
    ) {
        /**
         * Only the photo_2560 string is kept, so a photo whose JSON lacks that key fails parsing.
         */
        @JsonClass(generateAdapter = true)
        class Photo(
            @Json(name = "id")
            val id: Long,
            @Json(name = "owner_id")
            val ownerId: Long,
            @Json(name = "photo_2560")
            val photo2560: String,
            @Json(name = "width")
            val width: Long,
            @Json(name = "height")
            val height: Long,
            @Json(name = "text")
            val text: String,
            @Json(name = "date")
            val date: Long,
        )

        /**
         * All eight fields are required; photo800 is the only image string kept.
         */
        @JsonClass(generateAdapter = true)
        class Video(
            @Json(name = "id")
            val id: Long,
            @Json(name = "owner_id")
            val ownerId: Long,
            @Json(name = "title")
            val title: String,
            @Json(name = "duration")
            val duration: Long,
            @Json(name = "date")
            val date: Long,
            @Json(name = "comments")
            val comments: Long,
            @Json(name = "views")
            val views: Long,
            @Json(name = "photo_800")
            val photo800: String
        )
    }
}
