/*
 * Maps a VideoResponse to the Video model, passing most fields through and delegating the
 * preview-image choice to the injected assets mapper.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.content.VideoResponse
import ru.syvovio.client.model.content.Video

class VideoResponseToVideoMapper @Inject constructor(
    private val assetsResponseToPreviewImageUrlMapper: AssetsResponseToPreviewImageUrlMapper
) : ((VideoResponse) -> Video) {

    override fun invoke(response: VideoResponse): Video {
        // A null annotation is stored as an empty string, so consumers of Video need no null check
        // for it.
        return Video(
            id = response.id,
            title = response.title,
            annotation = response.annotation ?: "",
            displayDate = response.displayDate,
            isAnnounce = response.isAnnounce,
            durationInSeconds = response.durationInSeconds,
            snippet = response.snippet,
            previewImageUrl = assetsResponseToPreviewImageUrlMapper(response.assets),
        )
    }
}
