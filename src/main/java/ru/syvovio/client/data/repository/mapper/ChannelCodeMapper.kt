/*
 * Folds any code beginning with ntv, case-insensitively, to ntv, so NTV-Mir becomes ntv; other
 * codes are returned unchanged.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

class ChannelCodeMapper @Inject constructor() : (String) -> String {

    override fun invoke(channelCode: String): String = if (channelCode.startsWith("ntv", true)) {
        "ntv"
    } else {
        channelCode
    }
}
