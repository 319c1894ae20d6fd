/*
 * Maps a ThemeResponse to a Theme that carries the id, the title and the resolved content type.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.content.ThemeResponse
import ru.syvovio.client.model.content.Theme

class ThemeResponseToThemeMapper @Inject constructor(
    private val stringToContentTypeMapper: StringToContentTypeMapper
) : ((ThemeResponse) -> Theme) {

    override fun invoke(response: ThemeResponse): Theme {
        // An unmatched content type string throws IllegalStateException through error(), so
        // callers never receive a Theme with a null type.
        return Theme(
            id = response.id,
            contentType = stringToContentTypeMapper(response.contentType)
                ?: error("Unknown content type obtained from $response"),
            title = response.title,
        )
    }
}
