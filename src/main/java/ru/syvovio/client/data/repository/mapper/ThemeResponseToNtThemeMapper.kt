/*
 * Converts a ThemeResponse into the NtTheme model, deriving a numeric kind and a relative path
 * from the resolved content type.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.network.data.response.content.ThemeResponse
import ru.syvovio.client.model.network_old.value.nt.NtTheme

class ThemeResponseToNtThemeMapper @Inject constructor(
    private val stringToContentTypeMapper: StringToContentTypeMapper
) : ((ThemeResponse) -> NtTheme) {

    override fun invoke(response: ThemeResponse): NtTheme {
        // This error message quotes only the raw contentType string, not the whole response.
        val contentType = stringToContentTypeMapper(response.contentType)
            ?: error("Can't map contentType '${response.contentType}'")
        return NtTheme(
            if (contentType == ContentType.TAG) 121L else 122L,
            response.id,
            response.title,
            when (contentType) {
                // Only SUPER_TAG gets the sobytie path; for example, a TAG theme with id 7 gets
                // /t/theme/7.
                ContentType.SUPER_TAG -> "/t/sobytie/${response.id}"
                else -> "/t/theme/${response.id}"
            },
            0,
            0,
        )
    }
}
