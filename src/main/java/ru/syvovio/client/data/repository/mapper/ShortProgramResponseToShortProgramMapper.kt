/*
 * Maps ShortProgramResponse to the lighter ShortProgram model, keeping only the id, content type,
 * title and slug.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.content.ShortProgramResponse
import ru.syvovio.client.model.content.ShortProgram

class ShortProgramResponseToShortProgramMapper @Inject constructor(
    private val stringToContentTypeMapper: StringToContentTypeMapper
) : ((ShortProgramResponse) -> ShortProgram) {

    override fun invoke(response: ShortProgramResponse): ShortProgram {
        // An unrecognised content type string makes error() throw IllegalStateException, with the
        // response in the message, and this aborts the mapping.
        return ShortProgram(
            id = response.id,
            contentType = stringToContentTypeMapper(response.contentType)
                ?: error("Unknown content type obtained from $response"),
            title = response.title,
            slug = response.slug,
        )
    }
}
