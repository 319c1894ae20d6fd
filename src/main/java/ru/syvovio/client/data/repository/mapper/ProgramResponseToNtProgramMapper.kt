/*
 * Turns a program response into the NtProgram model by starting from an empty JSONObject and then
 * setting each field from the response.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import org.json.JSONObject

import ru.syvovio.client.data.network.data.response.content.ProgramResponse
import ru.syvovio.client.model.network_old.value.nt.NtProgram

class ProgramResponseToNtProgramMapper @Inject constructor(
    private val assetsResponseToPreviewImageUrlMapper: AssetsResponseToPreviewImageUrlMapper
) : (ProgramResponse) -> NtProgram {

    override fun invoke(response: ProgramResponse): NtProgram {

        return NtProgram(JSONObject()).apply {

            eid = 2
            id = response.id
            title = response.title
            // A null preview URL from the assets mapper becomes an empty string.
            img = assetsResponseToPreviewImageUrlMapper(response.assets) ?: ""
            // Both links wrap the slug in slashes; slug "abc" gives "/prog/abc/".
            link = "/prog/".plus(response.slug).plus("/")
            shareLink = "https://www.syvovio.ru/peredacha/".plus(response.slug).plus("/")
            shortcat = response.slug
        }
    }
}
