/*
 * Describes a person item of content as read from JSON, with the JSON keys name and lastname
 * mapped to firstName and lastName.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.syvovio.client.data.network.data.response.LinksResponse

/**
 * Passes id and contentType up to BaseContentModelResponse.
 */
@JsonClass(generateAdapter = true)
data class PersonResponse(
  @Json(name = "id")
  override val id: Long,
  @Json(name = "content_type")
  override val contentType: String,
  @Json(name = "name")
  val firstName: String,
  @Json(name = "lastname")
  val lastName: String,
  @Json(name = "job")
  val job: String?,
  @Json(name = "links")
  val links: LinksResponse,
  @Json(name = "assets")
  val assets: AssetsResponse?
) : BaseContentModelResponse(id, contentType)
