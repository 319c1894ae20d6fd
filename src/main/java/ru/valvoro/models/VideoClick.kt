package ru.valvoro.models

import android.net.Uri
import org.xmlpull.v1.XmlPullParser

class VideoClick(
    val type: ClickType,
    val clickUrl: Uri?
    ) {

    companion object {

        /**
         * The tag name comes from the parser, so any element is accepted. Only names that map to a
         * ClickType produce a result.
         */
        fun createFromXml(parser: XmlPullParser):VideoClick? {
            val name = parser.name

            parser.require(XmlPullParser.START_TAG, null, name)
            val url = VAST.readText(parser).trim()

            // Tag name without "Click" suffix gives the click type, e.g. "ClickThrough" -> "through"
            val typeName = name.replace("Click", "").lowercase()
            // Gives "NonLinearClickThrough" -> "nonlinearthrough" and "ClickTracking" ->
            // "tracking". Any other name yields null.
            val type = try {
                ClickType.valueOf(typeName)
            } catch (error: Exception) {
                null
            }

            if (type != null && url.isNotEmpty()) {
                return VideoClick(type, Uri.parse(url))

            } else {
                return null
            }
        }
    }

    /**
     * Возможные события для Click
     */
    enum class ClickType {
        /** Переход по кликабельному видео **/
        through,
        /** Переход по трекинговой ссылке **/
        tracking,
        /** Переход по пользовательской ссылке **/
        custom,
        /** Переход по нелинейному ролику **/
        nonlinearthrough
    }
}
