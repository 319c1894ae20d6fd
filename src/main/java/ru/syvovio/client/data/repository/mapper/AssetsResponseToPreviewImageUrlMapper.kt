/*
 * Yields the first preview image's uri, or null if the assets or the preview list are missing or
 * empty.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.network.data.response.content.AssetsResponse

class AssetsResponseToPreviewImageUrlMapper @Inject constructor() : (AssetsResponse?) -> String? {

    override fun invoke(response: AssetsResponse?): String? =
        response?.previewImages?.firstOrNull()?.uri
}
