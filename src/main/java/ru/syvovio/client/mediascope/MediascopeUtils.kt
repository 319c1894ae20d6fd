/*
 * Builds URL-encoded page addresses from ids; for example, video id 42 gives the encoded form of
 * .../video/42/.
 */
package ru.syvovio.client.mediascope

import ru.syvovio.client.utils.extensions.urlEncoded

object MediascopeUtils {
    fun videoIdToEncodedUrlc(id: Long): String = "https://www.broadcaster.example/video/$id/".urlEncoded()
    fun newsIdToEncodedUrlc(id: Long): String = "https://www.broadcaster.example/novosti/$id/".urlEncoded()
}
