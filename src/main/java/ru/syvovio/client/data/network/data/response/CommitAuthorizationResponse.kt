/*
 * Models a commit-authorization reply that has no fields for the client to read.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommitAuthorizationResponse
