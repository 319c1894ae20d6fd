/*
 * Converts a network ProgramResponse into the Program model, delegating the content-type lookup
 * and the preview-image choice to injected mappers. A content type the lookup cannot match makes
 * error() throw IllegalStateException, so one bad item fails the whole call.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.content.ProgramResponse
import ru.syvovio.client.model.content.Program

class ProgramResponseToProgramMapper @Inject constructor(
    private val stringToContentTypeMapper: StringToContentTypeMapper,
    private val assetsResponseToPreviewImageUrlMapper: AssetsResponseToPreviewImageUrlMapper
) : ((ProgramResponse) -> Program) {

    override fun invoke(response: ProgramResponse): Program {
        // A null annotation becomes an empty string; every other field is passed through
        // unchanged.
        return Program(
            id = response.id,
            contentType = stringToContentTypeMapper(response.contentType)
                ?: error("Unknown content type obtained from $response"),
            title = response.title,
            slug = response.slug,
            annotation = response.annotation ?: "",
            displayDate = response.displayDate,
            previewImageUrl = assetsResponseToPreviewImageUrlMapper(response.assets),
            restrictions = response.restrictions,
            isArchive = response.isArchive,
        )
    }
}
