/*
 * Builds a MediaFile from a MediaFile element of a pull parser. The attributes give the size,
 * bitrate and flags, and the element text gives the URL. The mime type, together with
 * apiFramework, picks the FileType.
 */
package ru.valvoro.models

import org.xmlpull.v1.XmlPullParser

class MediaFile(
    val ID: String,
    val url: String,
    val mimeType: String,
    val width: Double,
    val height: Double,
    val bitrate: Double,
    val maintainAspectRatio: Boolean,
    val scalable: Boolean,
    val fileType: FileType
) {

    companion object {

        fun createFromXml(parser: XmlPullParser): MediaFile {
            parser.require(XmlPullParser.START_TAG, null, "MediaFile")

            val id = parser.getAttributeValue(null, "id") ?: ""
            val type = parser.getAttributeValue(null, "type") ?: ""
            // Missing or non-numeric width, height and bitrate each become 0.0.
            val width = parser.getAttributeValue(null, "width")?.toDoubleOrNull() ?: 0.0
            val height = parser.getAttributeValue(null, "height")?.toDoubleOrNull() ?: 0.0
            val bitrate = parser.getAttributeValue(null, "bitrate")?.toDoubleOrNull() ?: 0.0
            // String.toBoolean ignores case, so only "true" in any case sets the flag; an absent
            // or other value gives false.
            val maintainAspectRatio = if (parser.getAttributeValue(null, "maintainAspectRatio")?.toBoolean() == true) true else false
            val scalable = if (parser.getAttributeValue(null, "scalable")?.toBoolean() == true) true else false
            val apiFramework = parser.getAttributeValue(null, "apiFramework") ?: ""

            val url = VAST.readText(parser).trim()

            // Order matters: a type listed for VIDEO wins over MRAID and VPAID. VPAID also needs
            // apiFramework to equal "VPAID" exactly; anything else falls to NOT_SUPPORTED.
            val fileType = when {
                FileType.VIDEO.mimeTypes.contains(type)-> FileType.VIDEO
                FileType.MRAID.mimeTypes.contains(type) -> FileType.MRAID
                FileType.VPAID.mimeTypes.contains(type) && apiFramework == "VPAID" -> FileType.VPAID
                else -> FileType.NOT_SUPPORTED
            }

            return MediaFile(
                id,
                url,
                type,
                width,
                height,
                bitrate,
                maintainAspectRatio,
                scalable,
                fileType
            )
        }
    }
}
