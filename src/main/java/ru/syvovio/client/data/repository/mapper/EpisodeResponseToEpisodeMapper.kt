/*
 * Builds the Episode model from its network response by combining three sub-mappers: the assets
 * mapper for the preview image, the video mapper for the attached video and the short-program
 * mapper for the parent program.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.network.data.response.content.EpisodeResponse
import ru.syvovio.client.model.content.Episode

class EpisodeResponseToEpisodeMapper @Inject constructor(
    private val videoResponseToVideoMapper: VideoResponseToVideoMapper,
    private val shortProgramResponseToShortProgramMapper: ShortProgramResponseToShortProgramMapper,
    private val assetsResponseToPreviewImageUrlMapper: AssetsResponseToPreviewImageUrlMapper
) : (EpisodeResponse) -> Episode {

    /**
     * As with news and articles, a null annotation is replaced with an empty string.
     */
    override fun invoke(response: EpisodeResponse): Episode = Episode(
        id = response.id,
        title = response.title,
        annotation = (response.annotation ?: ""),
        displayDate = response.displayDate,
        previewImageUrl = assetsResponseToPreviewImageUrlMapper(response.assets),
        video = videoResponseToVideoMapper(response.video),
        parent = shortProgramResponseToShortProgramMapper(response.parent)
    )
}
