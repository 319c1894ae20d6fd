package ru.valvoro.models

import org.xmlpull.v1.XmlPullParser

/**
 * Both fields are nullable and mutable, but createFromXml only builds instances with both set.
 */
class TrackingEvent(
    var type: EventType?,
    var trackUrl: String?
) {

    /**
     * Возможные события для Tracking
     */
    enum class EventType {
        /** Показ первых кадров Creative **/
        creativeView,
        /** Начало воспроизведения Creative **/
        start,
        /** Первый кадр воспроизведения Creative **/
        first,
        /** 25% отображения Creative **/
        firstQuartile,
        /** 50% отображения Creative **/
        midpoint,
        /** 75% отображения Creative **/
        thirdQuartile,
        /** Окончание воспроизведения Creative **/
        complete,
        /** Выключение звука рекламы **/
        mute,
        /** Включение звука рекламы **/
        unmute,
        /** Пауза воспроизведения **/
        pause,
        /** Перемотка рекламы **/
        rewind,
        /** Возовление воспроизведения после паузы **/
        resume,
        /** Воспроизведение в полноэкранном режиме **/
        fullscreen,
        /** Воспроизведение в расширенном режиме Creative **/
        expand,
        /** Сворачивание Creative из полноэкранного режима **/
        collapse,
        /** Показ формы согласия нелинейного ролика **/
        acceptInvitation,
        /** Показ формы согласия линейного ролика **/
        acceptInvitationLinear,
        /** Закрытие нелинейного ролика **/
        close,
        /** Пропуск рекламы **/
        skip,
        /** Достижение заданной точки воспроизведения **/
        progress,
        /** Закрытие линейного ролика **/
        closeLinear,
        /** Выход из полноэкранного режима**/
        exitFullscreen,
        /** Переход во внешнюю ссылку **/
        clickTracking
    }

    companion object {

        /**
         * Returns null instead of throwing when the event name is unknown or the URL is empty, so
         * bad Tracking entries are dropped.
         */
        fun createFromXml(parser: XmlPullParser): TrackingEvent? {
            parser.require(XmlPullParser.START_TAG, null, "Tracking")

            val type = parser.getAttributeValue(null, "event")
            // Text is read before any early return, so the parser always ends on the Tracking end
            // tag, even for a rejected entry.
            val url = VAST.readText(parser).trim()

            val events = try {
                // valueOf is case-sensitive. "firstQuartile" matches, while "FirstQuartile" fails
                // and the entry is dropped.
                type?.let { EventType.valueOf(it) }
            } catch (error: Exception) {
                null
            }

            if (events == null || url.isNullOrEmpty()) return null

            return TrackingEvent(
                events,
                url
            )
        }
    }
}
